/*
 * Drives bat form end to end across the server player, the local client and other connected
 * players: the bat power key or the BatScreen button toggles the form, the server then grants
 * flight, halves the height and drains blood, and BatState packets tell watchers, who draw bat.png
 * in place of the skin. Entry refusals are checked in the order the server reports them: level,
 * blood, snare, then footing. Leaving needs standing room, a second toggle within 20 ticks is
 * ignored, and death or an empty blood pool also ends the form.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Job 7: bat form from the bat key (or the bat screen) to its exit. */
class BatFormTest {
    /** How many vertices the local client's frame draws with the texture (the bat's or the default skin). */
    private static long drawn(String texture) {
        // Sums the vertices of every buffer whose texture ends with the given name, so 0 means
        // nothing was drawn with it.
        return Host.client().renderFrame(0, 0, 0).world().buffers.entrySet().stream()
                .filter(e -> String.valueOf(e.getKey().texture()).endsWith(texture))
                .mapToLong(e -> e.getValue().vertices.size()).sum();
    }

    @Test
    void batKeyMakesAFlyingBatThatDrainsBloodAndTheBatScreenEndsIt() {
        ServerPlayer p = Host.vampire("Flier", 8);
        // This talent value gives the flying speed that the assertion below names Bat Speed at
        // rank 2.
        VampireMod.data(p).m_128405_("TalentRanks", 2 << 18);
        Minecraft mc = Host.client();
        int blood = VampireHud.snapshot.blood();
        Host.power("bat");
        assertEquals("You take bat form.", Host.lastMessage(p));
        assertTrue(p.m_150110_().f_35935_);
        assertEquals(0.066F, p.m_150110_().m_35942_(), 1.0E-6, "Bat Speed at rank 2");
        // The height is 0.9 in the form and 1.8 again after leaving it.
        assertEquals(0.9F, p.m_20206_());
        assertTrue(BatForm.active(mc.f_91074_), "the client knows");
        p.setPos(0.5, 70, 0.5);
        // After 64 ticks at y 70 the player is still above 69.5 and has lost exactly 1 blood.
        Host.ticks(64);
        assertTrue(p.m_20186_() > 69.5, "stays aloft: " + p.m_20182_());
        assertEquals(blood - 1, VampireHud.snapshot.blood());

        // The player is put back at ground height so the return below has footing.
        p.setPos(0.5, 64, 0.5);
        mc.m_91152_(new BatScreen());
        mc.click(40, 205); // its transform/return button
        Host.ticks(1);
        assertFalse(BatForm.active(p));
        assertFalse(p.m_150110_().f_35935_);
        assertEquals(1.8F, p.m_20206_());
        assertFalse(BatForm.active(mc.f_91074_));
    }

    @Test
    void batFormNeedsLevelBloodFootingAndNoSnareAndEndsWithoutBlood() {
        ServerPlayer p = Host.vampire("Grounded", 7);
        Host.power("bat");
        assertEquals("Bat form requires vampire level 8.", Host.lastMessage(p));
        // Raising BloodXp to the level 8 threshold clears the level refusal, so the next check
        // reached is blood.
        VampireMod.data(p).m_128405_("BloodXp", VampireProgression.threshold(8));
        VampireMod.data(p).m_128405_("Blood", 0);
        Host.power("bat");
        assertEquals("You need blood to take bat form.", Host.lastMessage(p));
        VampireMod.data(p).m_128405_("Blood", 1);
        p.getPersistentData().m_128356_("VrakhirSnareUntil", p.m_9236_().m_46467_() + 80);
        Host.power("bat");
        assertEquals("You are caught in a hunter trap!", Host.lastMessage(p));
        p.getPersistentData().m_128473_("VrakhirSnareUntil");
        p.setPos(0.5, 70, 0.5);
        Host.power("bat");
        assertTrue(Host.lastMessage(p).startsWith("Stand on solid ground"));
        assertFalse(BatForm.active(p));

        // Forty ticks let the player fall back from y 70 to the ground so the next press is
        // accepted; the second press in the same tick is ignored.
        Host.ticks(40);
        Host.power("bat");
        Host.power("bat");
        assertTrue(BatForm.active(p), "no switch back within 20 ticks");
        // The form was entered with 1 blood, and sixty ticks later it has ended.
        Host.ticks(60);
        assertFalse(BatForm.active(p), "the last drop of blood ends the form");
    }

    @Test
    void aBatCannotAttackUseOrBreakAndLandsSoftlyAfterLeavingInTheAir() {
        ServerPlayer p = Host.vampire("Harmless", 8);
        var level = p.m_284548_();
        var villager = EntityType.VILLAGER.m_20615_(level);
        villager.m_7678_(1.5, 64, 0.5, 0, 0);
        level.m_7967_(villager);
        Host.power("bat");
        // While a bat, attacking, drinking and breaking all do nothing: the villager keeps full
        // health and the block stays.
        p.attack(villager);
        assertEquals(villager.m_21233_(), villager.m_21223_());
        Host.hold(p, VampireMod.BOTTLE.get(), 1);
        p.useItem(InteractionHand.MAIN_HAND);
        assertFalse(p.m_6117_(), "no drinking");
        assertFalse(p.breakBlock(new BlockPos(0, 63, 0)));
        assertTrue(level.m_8055_(new BlockPos(0, 63, 0)).m_60713_(Blocks.f_50440_));

        float health = p.m_21223_();
        p.setPos(0.5, 80, 0.5);
        // A downward speed of 17 drops the bat 16 blocks in one tick, yet health is unchanged.
        p.m_20334_(0, -17, 0);
        Host.ticks(20);
        assertEquals(health, p.m_21223_(), "a 16-block drop in one tick");
        p.setPos(0.5, 80, 0.5);
        // Leaving at y 80 starts a fall; after 200 ticks the player is on the ground near y 64
        // with the same health.
        Host.power("bat");
        assertFalse(BatForm.active(p));
        Host.ticks(200);
        assertTrue(p.m_20096_() && p.m_20186_() < 64.1, "landed: " + p.m_20182_());
        assertEquals(health, p.m_21223_());
    }

    @Test
    void leavingNeedsRoomAndTravelWaitsForIt() {
        ServerPlayer p = Host.vampire("Cornered", 8);
        var level = p.m_284548_();
        Host.power("bat");
        // Walled in: a bat-sized hole with no standing room within reach, nor above the start.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-3, 64, -3), new BlockPos(3, 73, 3)))
            if (pos.m_123341_() != 0 || pos.m_123342_() != 64 || pos.m_123343_() != 0)
                level.m_7731_(pos.m_7949_(), Blocks.STONE.m_49966_(), 3);
        Host.ticks(20);
        while (p.f_19797_ % 40 != 39) Host.ticks(1);
        Host.power("bat");
        assertEquals("No room here to leave bat form.", Host.lastMessage(p));
        assertTrue(BatForm.active(p));
        var server = Host.server();
        // While there is no room to leave, a move to the Nether is refused and the player stays in
        // this level.
        assertFalse(server.m_6846_().changeDimension(p, server.level(Level.NETHER), 0.5, 64, 0.5));
        assertEquals(level, p.m_9236_());

        // Clearing the two blocks at x 1 opens standing room, and leaving moves the player to x
        // 1.5, y 64.
        level.m_7731_(new BlockPos(1, 64, 0), Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(new BlockPos(1, 65, 0), Blocks.f_50016_.m_49966_(), 3);
        Host.power("bat");
        assertFalse(BatForm.active(p));
        assertEquals(1.5, p.m_20185_(), 1.0E-6);
        assertEquals(64, p.m_20186_(), 1.0E-6);
    }

    @Test
    void watchersSeeTheBatUntilItsDeathRestoresThePlayer() {
        ServerPlayer bat = Host.vampire("Watched", 8);
        // This player joins the server without a client, so the packets sent to it are recorded
        // and can be searched.
        ServerPlayer near = Host.server().m_6846_().join("Near", UUID.randomUUID());
        Host.ticks(1);
        Host.power("bat");
        assertTrue(near.f_8906_.sent.contains(new VampireNetwork.BatState(bat.m_20148_(), true)));
        // A client that starts watching later is told on tracking.
        ServerPlayer watcher = Host.client().join("Watcher");
        Host.ticks(2);
        assertTrue(drawn("bat.png") > 0, "a bat is drawn");
        long skin = drawn("steve.png");

        // Death ends the form: flight is off, watchers are sent false, no bat is drawn and the
        // skin is drawn more than before.
        Host.dieAndRespawn(bat);
        Host.ticks(2);
        assertFalse(BatForm.active(bat));
        assertFalse(bat.m_150110_().f_35936_);
        assertTrue(watcher.f_8906_.sent.contains(new VampireNetwork.BatState(bat.m_20148_(), false)));
        assertEquals(0, drawn("bat.png"));
        assertTrue(drawn("steve.png") > skin, "the player is drawn in the bat's place again");
    }
}
