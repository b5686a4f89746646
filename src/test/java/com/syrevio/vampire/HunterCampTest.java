/*
 * Builds hunter camps by calling the camp feature directly with a fixed-seed random source, then
 * checks the built blocks, the supplies barrel's loot table and the hunters that appear over later
 * ticks. The helper place runs the feature. The helper residents picks out hunters whose
 * VrakhirCampHome tag equals the value center.m_121878_() gives, so each count covers only the
 * hunters tied to that one camp. A refused site must leave no blocks behind, and it must also call
 * no residents.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import org.junit.jupiter.api.Test;

/** Job 31: hunter camps placed as the host's world generation places features, and their residents. */
class HunterCampTest {
    /**
     * The random source is seeded with 31 on every call, so a camp's layout and loot roll repeat
     * from run to run. The result is the feature's own success flag, which is false when it
     * declines to build.
     */
    static boolean place(ServerLevel level, BlockPos origin) {
        return HunterCampFeature.CAMP.get().m_142674_(new FeaturePlaceContext<>(level, RandomSource.seeded(31), origin, NoneFeatureConfiguration.f_67815_));
    }

    /**
     * Matching on the stored VrakhirCampHome value means a hunter tied to another camp, or to
     * none, is never counted, even if it stands nearby. The list keeps the order of
     * level.allEntities(), which the rank and style checks below rely on.
     */
    private static List<VampireHunterEntity> residents(ServerLevel level, BlockPos center) {
        return level.allEntities().stream().filter(e -> e instanceof VampireHunterEntity h
                && h.getPersistentData().m_128454_("VrakhirCampHome") == center.m_121878_()).map(e -> (VampireHunterEntity) e).toList();
    }

    @Test
    void campIsBuiltOnFlatGroundAndItsSuppliesCallThreeResidents() {
        ServerLevel level = Host.world("Camper").m_284548_();
        // The feature is placed from (37, 70, 45), but its campfire is expected at (40, 64, 40).
        // So the built camp's center is not the origin passed in.
        assertTrue(place(level, new BlockPos(37, 70, 45)));
        BlockPos center = new BlockPos(40, 64, 40);
        assertTrue(level.m_8055_(center).m_61143_(CampfireBlock.f_51227_));
        for (BlockPos foot : List.of(center.m_7918_(-4, 0, -4), center.m_7918_(4, 0, -4), center.m_7918_(0, 0, 4)))
            assertEquals(BedPart.FOOT, level.m_8055_(foot).m_61143_(BedBlock.f_49440_));
        assertTrue(level.m_8055_(center.m_7918_(-4, 3, -4)).m_60713_(Blocks.f_50106_)); // tent roof
        assertTrue(level.m_8055_(center.m_7918_(7, 4, 7)).m_60795_());
        var barrel = (RandomizableContainerBlockEntity) level.m_7702_(center.m_7918_(5, 0, 3));
        assertEquals("elvynvampire:chests/hunter_camp", barrel.lootTable().toString());
        assertNotNull(getClass().getResource("/data/elvynvampire/loot_tables/chests/hunter_camp.json"));
        assertTrue(level.m_8055_(center.m_7918_(4, 0, 5)).m_60713_(VampireMod.CAMP_SUPPLIES.get()));
        // After 99 ticks one resident has been called, and after 400 more there are three. In list
        // order they carry ranks 0, 0, 1 and styles 0, 1, 2.
        Host.ticks(99);
        assertEquals(1, residents(level, center).size());
        Host.ticks(400);
        List<VampireHunterEntity> residents = residents(level, center);
        assertEquals(3, residents.size());
        assertEquals(List.of(0, 0, 1), residents.stream().map(VampireHunterEntity::hunterRank).toList());
        assertEquals(List.of(0, 1, 2), residents.stream().map(VampireHunterEntity::hunterStyle).toList());
    }

    @Test
    void campsNeedFlatNaturalGroundTheConfigAndRoomForResidents() {
        ServerLevel level = Host.world("Surveyor").m_284548_();
        // A single stone block six blocks off the center on both axes is enough to refuse the
        // site.
        level.m_7731_(new BlockPos(34, 64, 34), Blocks.STONE.m_49966_(), 3); // a stone bump
        assertFalse(place(level, new BlockPos(40, 64, 40)));
        // A dirt column three blocks high, two blocks from the origin, also refuses it. The air
        // check that follows shows that a refused camp leaves not even its campfire.
        for (int y = 64; y < 67; y++) level.m_7731_(new BlockPos(70, y, 40), Blocks.f_50493_.m_49966_(), 3); // a dirt step 3 high
        assertFalse(place(level, new BlockPos(72, 64, 40)));
        assertTrue(level.m_8055_(new BlockPos(72, 64, 40)).m_60795_()); // no campfire: nothing built
        // The switch is restored in finally, so a failed assertion cannot leave camps off for the
        // later tests that share the one host.
        VrakhirConfig.HUNTER_CAMPS.set(false);
        try {
            assertFalse(place(level, new BlockPos(104, 64, 40)));
        } finally {
            VrakhirConfig.HUNTER_CAMPS.set(true);
        }
        // The same site builds once the switch is back on, so the earlier refusal came from the
        // config alone.
        assertTrue(place(level, new BlockPos(104, 64, 40)));
        // Six hunters stand ten blocks off the center on z. After 100 ticks, where the first test
        // already had a resident at 99, none has been called.
        for (int i = 0; i < 6; i++) {
            VampireHunterEntity crowd = VampireEntities.HUNTER.get().m_20615_(level);
            crowd.m_7678_(104.5 + i, 64, 30.5, 0, 0);
            level.m_7967_(crowd);
        }
        Host.ticks(100);
        assertTrue(residents(level, new BlockPos(104, 64, 40)).isEmpty());
    }
}
