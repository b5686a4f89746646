// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/** A named tag with the members the host's data gives it. */
public class TagKey<T> {
    private final ResourceLocation location;
    private final Set<Object> members = new HashSet<>();

    public TagKey(ResourceLocation location) { this.location = location; }
    @SafeVarargs public final void add(T... added) { members.addAll(List.of(added)); }
    public boolean contains(Object value) { return members.contains(value); }
    @Override public String toString() { return "TagKey[" + location + "]"; }
}
