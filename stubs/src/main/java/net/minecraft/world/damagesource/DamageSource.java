// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** A damage type with the entity that caused it and the one that dealt it. */
public class DamageSource {
    private final ResourceKey<DamageType> key;
    private final DamageType type;
    private final Entity direct, causing;

    public DamageSource(ResourceKey<DamageType> key, DamageType type, Entity direct, Entity causing) {
        this.key = key; this.type = type; this.direct = direct; this.causing = causing;
    }
    public Entity m_7640_() { return direct; }
    public Entity m_7639_() { return causing; }
    public boolean m_276093_(ResourceKey<DamageType> other) { return key.equals(other); }
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type); }
    public DamageType type() { return type; }
    @Override public String toString() { return "DamageSource (" + type.id() + ")"; }
}
