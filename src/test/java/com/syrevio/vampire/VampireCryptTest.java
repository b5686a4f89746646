/*
 * Builds crypts by calling the crypt feature's place method directly with a seeded random and a
 * ground-level origin. Blocks, block entities and entities are then checked at offsets from the
 * room floor centre found by room(). For the rune tests, delver builds a crypt on peaceful
 * difficulty so no guards spawn, and stands the player in the room. press reads the symbol on a
 * clue block and uses the panel at that symbol's offset, so the random clue order is solved
 * without knowing it in advance. Presses close together are ignored, and a wrong press locks the
 * panels for a time and fires the dispensers.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import org.junit.jupiter.api.Test;

/** Jobs 32 and 33: crypts placed as the host's world generation places features, and their rune lock. */
class VampireCryptTest {
    private static boolean place(ServerLevel level, int x, int z) {
        // Seeding the random with x gives the same layout each time a given x is used.
        return HunterCampFeature.CRYPT.get().m_142674_(new FeaturePlaceContext<>(level, RandomSource.seeded(x), new BlockPos(x, 64, z), NoneFeatureConfiguration.f_67815_));
    }

    /** The room's floor centre below the chunk centre (the depth is random): one below the lowest rung. */
    private static BlockPos room(ServerLevel level, int x, int z) {
        int y = 0;
        while (!level.m_8055_(new BlockPos(x, y, z + 5)).m_60713_(Blocks.f_50155_)) y++;
        return new BlockPos(x, y - 1, z);
    }

    private static boolean is(ServerLevel level, BlockPos pos, Block block) { return level.m_8055_(pos).m_60713_(block); }

    @Test
    void cryptIsBuiltUndergroundWithEverythingInIt() {
        ServerLevel level = Host.world("Delver").m_284548_();
        assertTrue(place(level, 70, 3));
        // Origin 70, 3 lies in the chunk spanning x 64..79 and z 0..15, whose centre is 72, 8, and
        // the room sits below that centre.
        BlockPos o = room(level, 72, 8);
        // The floor lies 20 to 28 blocks under y 64, so y is between 36 and 44.
        assertTrue(o.m_123342_() >= 64 - 28 && o.m_123342_() <= 64 - 20);
        assertTrue(is(level, o.m_7918_(-6, 3, 2), Blocks.f_152589_) || is(level, o.m_7918_(-6, 3, 2), Blocks.f_152594_));
        // Coffins sit one above the floor at x -4 and 4, z -1 and 2.
        for (int dx : new int[] {-4, 4}) for (int dz : new int[] {0, 3}) assertTrue(is(level, o.m_7918_(dx, 1, dz - 1), VampireMod.COFFIN.get()));
        assertTrue(is(level, o.m_7918_(-3, 5, -3), Blocks.f_50682_));
        assertTrue(is(level, o.m_7918_(-5, 2, -3), Blocks.f_50183_));
        for (int i = 0; i < 3; i++) {
            // Panels at x -4..-2 carry symbols 0, 1 and 2 in that order, and the seal is three
            // blocks tall at x 0, z -3.
            assertEquals(i, level.m_8055_(o.m_7918_(-4 + i, 2, -2)).m_61143_(CryptRunes.SYMBOL));
            assertTrue(is(level, o.m_7918_(0, 1 + i, -3), VampireMod.CRYPT_SEAL.get()));
        }
        // The three clues show each symbol exactly once, in an order that can vary.
        assertEquals(Set.of(0, 1, 2), IntStream.range(0, 3).mapToObj(i -> level.m_8055_(o.m_7918_(i - 1, 4, -3)).m_61143_(CryptRunes.SYMBOL)).collect(Collectors.toSet()));
        assertEquals(4, level.m_8055_(o.m_7918_(-2, 1, -5)).m_61143_(BloodTankBlock.LEVEL));
        assertTrue(is(level, o.m_7918_(2, 1, -5), VampireMod.BLOOD_ALTAR.get()));
        var chest = (RandomizableContainerBlockEntity) level.m_7702_(o.m_7918_(0, 1, -5));
        assertEquals("elvynvampire:chests/vampire_crypt", chest.lootTable().toString());
        assertNotNull(getClass().getResource("/data/elvynvampire/loot_tables/chests/vampire_crypt.json"));
        // Guards are found by their persistent tag and described by class and x offset from the
        // room centre.
        List<String> guards = level.allEntities().stream().filter(e -> e.getPersistentData().m_128471_("VrakhirCryptGuard"))
                .map(e -> e.getClass().getSimpleName() + " " + (e.m_20183_().m_123341_() - o.m_123341_())).toList();
        assertEquals(List.of("VampireEntity -2", "ElderVampireEntity 2"), guards);
        // The dispensers on both sides of the seal hold 8 items each.
        for (int dx : new int[] {-1, 1}) assertEquals(8, ((DispenserBlockEntity) level.m_7702_(o.m_7918_(dx, 1, -2))).m_8020_(0).m_41613_());
        assertTrue(is(level, o.m_7918_(0, 10, 5), Blocks.f_50155_));
        assertTrue(is(level, new BlockPos(71, 65, 13), Blocks.f_152593_) && is(level, new BlockPos(73, 66, 13), Blocks.f_50682_));
    }

    @Test
    void cryptsNeedNaturalGroundAndTheConfigAndGuardOnlyWhereMobsSpawn() {
        ServerPlayer player = Host.world("Surveyor");
        ServerLevel level = player.m_284548_();
        // The plank column at 75, 11 covers every possible floor depth from 36 up to 50, so the
        // crypt meets non-natural blocks wherever it would be built.
        for (int y = 36; y <= 50; y++) level.m_7731_(new BlockPos(75, y, 11), Blocks.f_50741_.m_49966_(), 3); // planks at any depth
        assertFalse(place(level, 72, 8));
        // A refused placement leaves even the surface block above the room untouched.
        assertTrue(level.m_8055_(new BlockPos(71, 65, 13)).m_60795_()); // nothing built
        VrakhirConfig.VAMPIRE_CRYPTS.set(false);
        try {
            assertFalse(place(level, 104, 8));
        } finally {
            // The config is switched back on in finally so later tests can still place crypts.
            VrakhirConfig.VAMPIRE_CRYPTS.set(true);
        }
        Host.server().setDifficulty(Difficulty.PEACEFUL);
        // Origin 104, 8 is in a different chunk, away from the planks, so peaceful difficulty
        // still builds the crypt but without guards.
        assertTrue(place(level, 104, 8));
        assertFalse(level.allEntities().stream().anyMatch(e -> e instanceof VampireEntity));
    }

    private static ServerPlayer delver(String name) {
        ServerPlayer player = Host.world(name);
        Host.server().setDifficulty(Difficulty.PEACEFUL); // no guards
        assertTrue(place(player.m_284548_(), 8, 8));
        BlockPos o = room(player.m_284548_(), 8, 8);
        // The player stands one block above the floor near the panels.
        player.setPos(o.m_123341_() - 2.5, o.m_123342_() + 1, o.m_123343_() - 0.5);
        return player;
    }

    /** Presses the panel showing the symbol the given clue shows; the panels sit at x -4..-2, clues at -1..1. */
    private static String press(ServerPlayer player, int clue) {
        ServerLevel level = player.m_284548_();
        BlockPos o = room(level, 8, 8);
        int symbol = level.m_8055_(o.m_7918_(clue - 1, 4, -3)).m_61143_(CryptRunes.SYMBOL);
        int told = player.messages.size();
        // Symbol 0 maps to the panel at x -4, symbol 2 to the one at x -2.
        player.useItemOn(InteractionHand.MAIN_HAND, o.m_7918_(-4 + symbol, 2, -2), Direction.SOUTH);
        // Null means the press sent no message, which is how ignored presses show.
        return player.messages.size() == told ? null : Host.lastMessage(player);
    }

    @Test
    void panelsPressedInClueOrderOpenTheSealAndLightUp() {
        ServerPlayer player = delver("Solver");
        ServerLevel level = player.m_284548_();
        BlockPos o = room(level, 8, 8);
        assertEquals("Rune 1 of 3 correct.", press(player, 0));
        Host.ticks(8);
        assertEquals("Rune 2 of 3 correct.", press(player, 1));
        Host.ticks(8);
        assertEquals("The crypt seal is open.", press(player, 2));
        for (int i = 0; i < 3; i++) {
            assertTrue(level.m_8055_(o.m_7918_(0, 1 + i, -3)).m_60795_());
            assertTrue(level.m_8055_(o.m_7918_(-4 + i, 2, -2)).m_61143_(CryptRunes.LIT));
        }
        Host.ticks(8);
        // Once the seal is open, any press just repeats that it is open.
        assertEquals("The crypt seal is open.", press(player, 0));
    }

    @Test
    void aWrongPressResetsLocksAndFiresTheTraps() {
        ServerPlayer player = delver("Fumbler");
        ServerLevel level = player.m_284548_();
        BlockPos o = room(level, 8, 8);
        assertEquals("Rune 1 of 3 correct.", press(player, 0));
        // A press right after another is ignored, so this does not count as wrong.
        assertNull(press(player, 1)); // too soon after the last press
        Host.ticks(8);
        // Pressing clue 2 second is a wrong press, which resets the sequence.
        assertEquals("Wrong rune! The sequence starts over.", press(player, 2));
        Host.ticks(2);
        assertEquals(2, level.allEntities().stream().filter(e -> e instanceof Arrow).count());
        // Each dispenser fired one arrow, so the one at x 1 went from 8 to 7.
        assertEquals(7, ((DispenserBlockEntity) level.m_7702_(o.m_7918_(1, 1, -2))).m_8020_(0).m_41613_());
        Host.ticks(37);
        // 2 + 37 = 39 ticks after the wrong press, the panels are still locked.
        assertNull(press(player, 0)); // locked for 40 ticks
        Host.ticks(1);
        assertEquals("Rune 1 of 3 correct.", press(player, 0));
        // After the lock ends, the first correct rune does not open the seal.
        assertTrue(level.m_8055_(o.m_7918_(0, 1, -3)).m_60713_(VampireMod.CRYPT_SEAL.get()));
    }
}
