// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    void register(ResourceLocation name, T value);
    T getValue(ResourceLocation name);
    ResourceLocation getKey(T value);
    Collection<T> getValues();
}
