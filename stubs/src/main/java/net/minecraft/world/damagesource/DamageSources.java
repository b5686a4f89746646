// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of the host's damage types. */
public class DamageSources {
    private static final Map<ResourceKey<DamageType>, DamageType> TYPES = new HashMap<>();
    private static final ResourceKey<DamageType> STARVE = DamageTypes.key("starve"), ON_FIRE = DamageTypes.key("on_fire"),
            INDIRECT_MAGIC = DamageTypes.key("indirect_magic"), ARROW = DamageTypes.key("arrow"),
            FALL = DamageTypes.key("fall"), GENERIC_KILL = DamageTypes.key("generic_kill");

    static {
        type(DamageTypes.f_268566_, false); type(DamageTypes.f_268464_, false); type(ARROW, false);
        // Minecraft's bypasses_armor tag also holds on_fire, which is registered here with
        // bypassesArmor false.
        type(STARVE, true); type(ON_FIRE, false); type(INDIRECT_MAGIC, true); type(FALL, true);
        DamageTypeTags.f_268738_.add(type(GENERIC_KILL, true));
    }

    private static DamageType type(ResourceKey<DamageType> key, boolean bypassesArmor) {
        DamageType type = new DamageType(key.m_135782_().path(), bypassesArmor);
        TYPES.put(key, type);
        return type;
    }
    /**
     * Builds a new source on each call; Minecraft's DamageSources reuses one cached instance for
     * entity-free sources such as starve, onFire and fall.
     */
    private static DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(key, TYPES.get(key), direct, causing); }

    public DamageSource m_269064_() { return source(STARVE, null, null); }
    public DamageSource m_269075_(Player player) { return source(DamageTypes.f_268566_, player, player); }
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.f_268464_, mob, mob); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return source(INDIRECT_MAGIC, direct, causing); }
    public DamageSource arrow(Entity arrow, Entity owner) { return source(ARROW, arrow, owner); }
    public DamageSource onFire() { return source(ON_FIRE, null, null); }
    public DamageSource fall() { return source(FALL, null, null); }
    /** What /kill and the void deal: it passes every protection. */
    public DamageSource genericKill() { return source(GENERIC_KILL, null, null); }
}
