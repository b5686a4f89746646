/*
 * Registers the mod's six entity types in a Forge deferred entity-type register under the
 * "elvynvampire" namespace, then fills in attributes and spawn placement rules through two mod-bus
 * event handlers. The RegistryObject fields are only resolved inside the handlers, at event time,
 * by calling get(). Five mob types receive attributes; the MISC-category arrow gets none.
 * Placement rules are registered for three of the mob types, each gated by a config flag checked
 * during every spawn test.
 */
package com.syrevio.vampire;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elvynvampire", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VampireEntities {
    /**
     * Every type below goes through this register. The name passed to register is the registry
     * path, and the string given to m_20712_ repeats it with the namespace, so the two must be
     * changed together.
     */
    public static final DeferredRegister<EntityType<?>> TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "elvynvampire");

    /**
     * The arrow is the only type in MobCategory.MISC. It is the only one given an m_20717_ step,
     * and at 0.5 by 0.5 it has the smallest size.
     */
    public static final RegistryObject<EntityType<SilverArrowEntity>> SILVER_ARROW = TYPES.register("silver_arrow", () -> EntityType.Builder.<SilverArrowEntity>m_20704_(SilverArrowEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20).m_20712_("elvynvampire:silver_arrow"));
    /**
     * VAMPIRE, BLOOD_MOON, ELDER and HUNTER share the 0.6 by 1.95 size and pass 8 to m_20702_.
     */
    public static final RegistryObject<EntityType<VampireEntity>> VAMPIRE = TYPES.register("vampire", () -> EntityType.Builder.<VampireEntity>m_20704_(VampireEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_("elvynvampire:vampire"));
    public static final RegistryObject<EntityType<BloodMoonVampireEntity>> BLOOD_MOON = TYPES.register("blood_moon_vampire", () -> EntityType.Builder.<BloodMoonVampireEntity>m_20704_(BloodMoonVampireEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_("elvynvampire:blood_moon_vampire"));
    public static final RegistryObject<EntityType<ElderVampireEntity>> ELDER = TYPES.register("elder_vampire", () -> EntityType.Builder.<ElderVampireEntity>m_20704_(ElderVampireEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_("elvynvampire:elder_vampire"));
    public static final RegistryObject<EntityType<VampireHunterEntity>> HUNTER = TYPES.register("vampire_hunter", () -> EntityType.Builder.<VampireHunterEntity>m_20704_(VampireHunterEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_("elvynvampire:vampire_hunter"));
    /**
     * The lord is the largest at 0.7 by 2.25, and it passes 10 rather than 8 to m_20702_.
     */
    public static final RegistryObject<EntityType<VampireLordEntity>> LORD = TYPES.register("vampire_lord", () -> EntityType.Builder.<VampireLordEntity>m_20704_(VampireLordEntity::new, MobCategory.MONSTER).m_20699_(0.7F, 2.25F).m_20702_(10).m_20712_("elvynvampire:vampire_lord"));

    /**
     * Each mob type is paired with a builder finished by m_22265_. Each key is distinct, so the
     * order of the puts does not matter.
     */
    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // BLOOD_MOON, ELDER and LORD take their stats from their own builder methods, not from
        // VampireEntity.attributes().
        event.put(BLOOD_MOON.get(), BloodMoonVampireEntity.moonAttributes().m_22265_());
        event.put(ELDER.get(), ElderVampireEntity.elderAttributes().m_22265_());
        event.put(VAMPIRE.get(), VampireEntity.attributes().m_22265_());
        event.put(HUNTER.get(), VampireHunterEntity.attributes().m_22265_());
        event.put(LORD.get(), VampireLordEntity.lordAttributes().m_22265_());
    }

    /**
     * Only ELDER, VAMPIRE and HUNTER get placement rules. BLOOD_MOON and LORD have none here. The
     * config flag is read on every spawn check, so changing it takes effect without a restart. It
     * is tested first, so the monster spawn rules are not evaluated while spawning is off.
     */
    @SubscribeEvent
    public static void placements(SpawnPlacementRegisterEvent event) {
        // REPLACE makes this predicate override any existing placement for the type instead of
        // being combined with it. MOTION_BLOCKING_NO_LEAVES chooses the heightmap used to find
        // ground-level spawn positions.
        event.register(ELDER.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> VrakhirConfig.VAMPIRE_SPAWNS.get() && Monster.m_219013_(type, level, reason, pos, random),
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(VAMPIRE.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> VrakhirConfig.VAMPIRE_SPAWNS.get() && Monster.m_219013_(type, level, reason, pos, random),
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        // Hunters are gated by their own HUNTER_SPAWNS flag, which is separate from
        // VAMPIRE_SPAWNS, so either group can be switched off independently.
        event.register(HUNTER.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> VrakhirConfig.HUNTER_SPAWNS.get() && Monster.m_219013_(type, level, reason, pos, random),
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }
}
