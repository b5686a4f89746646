/*
 * Checks the coffin, a two-block bed of foot and head, from both sides. On the server it uses
 * clicks on either half and the CLAN, OPEN and occupied block-state properties. On the client it
 * uses the lid entity and vertex heights in a rendered third-person frame. A vampire may rest only
 * by day, in the Overworld and under a roof. Resting heals 2 for 5 blood per 40 ticks, and after
 * 100 ticks asleep the time skips to nightfall. Sneak-clicks open or close both lids of an empty
 * coffin together.
 */
package com.syrevio.vampire;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.CameraType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.Test;

/** Job 18: the coffin, a bed for vampires by day. */
class CoffinTest {
    /**
     * Foot and head lie one block apart along +z, matching a coffin that faces south.
     */
    private static final BlockPos FOOT = new BlockPos(0, 64, 2), HEAD = new BlockPos(0, 64, 3);

    private static void coffin(Level level, BlockPos foot, boolean roof) {
        var state = VampireMod.COFFIN.get().m_49966_().m_61124_(CoffinBlock.f_54117_, Direction.SOUTH);
        level.m_7731_(foot, state, 3);
        // The head half goes one block south of the foot. Roof stones sit 2 above both halves.
        level.m_7731_(foot.m_7918_(0, 0, 1), state.m_61124_(CoffinBlock.f_49440_, BedPart.HEAD), 3);
        if (roof) for (int z = 0; z < 2; z++) level.m_7731_(foot.m_7918_(0, 2, z), Blocks.STONE.m_49966_(), 3);
    }

    /** The lowest point drawn, seen from behind the player, with the texture (NaN when none is drawn). */
    private static double lowestDrawn(String texture) {
        var mc = Host.client();
        // Third-person view so the player model is drawn, reset to first person at once so later
        // frames are unaffected.
        mc.f_91066_.cameraType = CameraType.THIRD_PERSON_BACK;
        var buffers = mc.renderFrame(0, 0, 0).world().buffers;
        mc.f_91066_.cameraType = CameraType.FIRST_PERSON;
        // Matches buffers by the end of their texture name, gathers their vertices and takes the
        // lowest y.
        return buffers.entrySet().stream().filter(e -> String.valueOf(e.getKey().texture()).endsWith(texture))
                .flatMap(e -> e.getValue().vertices.stream()).mapToDouble(v -> v.y()).min().orElse(Double.NaN);
    }

    private static String use(ServerPlayer player, BlockPos pos) {
        player.useItemOn(MAIN_HAND, pos, Direction.UP);
        // Returns "" when the player has had no message yet.
        return player.messages.isEmpty() ? "" : Host.lastMessage(player);
    }

    @Test
    void placedCoffinRestsAVampireUntilNightfall() {
        var player = Host.vampire("Sleeper");
        var level = player.m_9236_();
        var data = VampireMod.data(player);
        data.m_128405_("Clan", 2);
        Host.hold(player, VampireMod.COFFIN_ITEM.get(), 1);
        // Placing clicks the top of the block under FOOT. Both halves take the placer's Clan value
        // of 2.
        player.useItemOn(MAIN_HAND, FOOT.m_7495_(), Direction.UP);
        assertEquals(2, level.m_8055_(FOOT).m_61143_(CoffinBlock.CLAN));
        assertEquals(2, level.m_8055_(HEAD).m_61143_(CoffinBlock.CLAN));
        // Stone at y 66 over both halves is the roof. The rain and the put-out fire keep the sun
        // from interfering.
        for (int z = 2; z < 4; z++) level.m_7731_(new BlockPos(0, 66, z), Blocks.STONE.m_49966_(), 3);
        level.data().raining = true;
        player.m_20095_();
        // Health 30 and blood 100 make one 40-tick cycle visible: 30 + 2 = 32 and 100 - 5 = 95.
        player.m_21153_(30);
        data.m_128405_("Blood", 100);
        data.m_128405_("DrainSeconds", 0);
        use(player, FOOT);
        assertTrue(player.m_5803_());
        // The lid (red for clan 2) swings open and the sleeper is lowered while entering.
        Host.ticks(5);
        var lid = (CoffinLidEntity) Host.client().f_91073_.m_7702_(HEAD);
        assertTrue(lid.angle > 0 && lid.entryTicks > 0);
        assertFalse(Double.isNaN(lowestDrawn("red_wool.png")));
        // The model's lowest point after 5 ticks; 35 ticks later it is 0.25 lower.
        double entering = lowestDrawn("steve.png");
        // Every 40 ticks of rest heals 2 for 5 blood.
        Host.ticks(35);
        assertEquals(entering - 0.25, lowestDrawn("steve.png"), 1e-4);
        assertEquals(32, player.m_21223_());
        assertEquals(95, data.m_128451_("Blood"));
        // After 100 ticks asleep the day skips to nightfall.
        Host.ticks(60);
        assertEquals(13000, level.m_46468_() % 24000);
        assertFalse(player.m_5803_());
    }

    @Test
    void onlyVampiresByDayInTheOverworldUnderARoofMayRest() {
        var human = Host.world("CoffinHuman");
        coffin(human.m_9236_(), FOOT, true);
        assertEquals("Only vampires can rest in a coffin.", use(human, FOOT));

        var player = Host.vampire("CoffinRules");
        player.setItemInHand(MAIN_HAND, net.minecraft.world.item.ItemStack.f_41583_);
        var level = player.m_9236_();
        coffin(level, FOOT, false);
        // With no roof the refusal is about the roof; the roof is then added so the next call
        // tests night alone.
        assertEquals("The coffin needs a roof over it.", use(player, FOOT));
        coffin(level, FOOT, true);
        level.data().dayTime = 14000;
        assertEquals("You can only rest in a coffin during the day.", use(player, FOOT));
        var nether = Host.server().level(Level.NETHER);
        Host.server().m_6846_().changeDimension(player, nether, 0.5, 64, 0.5);
        coffin(nether, FOOT, true);
        assertEquals("You can only rest in a coffin in the Overworld.", use(player, FOOT));
        assertFalse(player.m_5803_());
    }

    @Test
    void sneakUseTogglesBothLidsOfAnEmptyCoffin() {
        var player = Host.world("LidLifter");
        var level = player.m_9236_();
        coffin(level, FOOT, false);
        player.setShiftKeyDown(true);
        // Clicking the head opens both halves and records the sound checked below. Clicking the
        // foot closes both.
        use(player, HEAD);
        assertTrue(level.m_8055_(FOOT).m_61143_(CoffinBlock.OPEN) && level.m_8055_(HEAD).m_61143_(CoffinBlock.OPEN));
        assertEquals(SoundEvents.f_11749_, level.sounds.get(level.sounds.size() - 1).sound());
        use(player, FOOT);
        assertFalse(level.m_8055_(FOOT).m_61143_(CoffinBlock.OPEN) || level.m_8055_(HEAD).m_61143_(CoffinBlock.OPEN));
        // An occupied coffin keeps its lids.
        level.m_7731_(HEAD, level.m_8055_(HEAD).m_61124_(CoffinBlock.f_49441_, true), 3);
        use(player, HEAD);
        assertFalse(level.m_8055_(HEAD).m_61143_(CoffinBlock.OPEN));
    }
}
