// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only two keys exist here, but the host's class keys every vanilla damage type.
 */
public class DamageTypes {
    private static final ResourceKey<Object> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
    public static final ResourceKey<DamageType> f_268566_ = key("player_attack");
    public static final ResourceKey<DamageType> f_268464_ = key("mob_attack");

    static ResourceKey<DamageType> key(String name) { return ResourceKey.create(REGISTRY, new ResourceLocation(name)); }
}
