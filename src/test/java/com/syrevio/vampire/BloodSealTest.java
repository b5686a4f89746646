/*
 * Checks the blood seal: each helper call holds one seal and clicks a face of the block at (x, 63,
 * 0), returning the latest message. A top-face click with room above summons a VampireLordEntity
 * onto the block above, and the seal is used up outside creative. The refusal cases are a side
 * face, Peaceful difficulty, a blocked space above, and a lord already within 64 blocks. lords
 * counts the lords in the player's level.
 */
package com.syrevio.vampire;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Job 21: the blood seal calls the Vampire Lord. */
class BloodSealTest {
    private static String seal(ServerPlayer player, int x, Direction face) {
        Host.hold(player, VampireMod.BLOOD_SEAL.get(), 1);
        // The target block is at y 63, so a summoned lord stands at y 64.
        player.useItemOn(MAIN_HAND, new BlockPos(x, 63, 0), face);
        return Host.lastMessage(player);
    }

    private static long lords(ServerPlayer player) {
        return player.m_9236_().allEntities().stream().filter(e -> e instanceof VampireLordEntity).count();
    }

    @Test
    void sealOnABlockTopCallsTheLordAndIsSpent() {
        var player = Host.world("Summoner");
        assertEquals("The Vampire Lord has been summoned!", seal(player, 3, Direction.UP));
        assertTrue(player.m_21205_().m_41619_());
        var lord = player.m_9236_().allEntities().stream().filter(e -> e instanceof VampireLordEntity).findFirst().orElseThrow();
        // The lord's block position is the one directly above the clicked block.
        assertEquals(new BlockPos(3, 64, 0), lord.m_20183_());
    }

    @Test
    void sealNeedsATopFaceDifficultyNoLordNearAndRoom() {
        var player = Host.world("SealRules");
        assertEquals("Use the seal on top of a solid block, and not on Peaceful difficulty.", seal(player, 3, Direction.NORTH));
        Host.server().setDifficulty(Difficulty.PEACEFUL);
        assertEquals("Use the seal on top of a solid block, and not on Peaceful difficulty.", seal(player, 3, Direction.UP));
        Host.server().setDifficulty(Difficulty.NORMAL);
        // Stone at y 65 fills the space above (3, 64, 0), leaving no room for the lord.
        player.m_9236_().m_7731_(new BlockPos(3, 65, 0), Blocks.STONE.m_49966_(), 3);
        assertEquals("There is not enough room here for the Vampire Lord.", seal(player, 3, Direction.UP));
        assertEquals(0, lords(player));
        // In creative the seal is kept; the lord then stands within 64 blocks.
        player.setGameMode(GameType.CREATIVE);
        // The lord summoned at x 5 in creative leaves the seal count at 1. The seal at x 7 is then
        // refused, because that lord is only 2 blocks away.
        seal(player, 5, Direction.UP);
        assertEquals(1, player.m_21205_().m_41613_());
        assertEquals("A Vampire Lord is already within 64 blocks.", seal(player, 7, Direction.UP));
        assertEquals(1, lords(player));
    }
}
