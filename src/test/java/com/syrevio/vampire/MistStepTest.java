/*
 * Drives the mist step through the client key press and checks how far it goes, what it costs, the
 * particles and sound it makes, the cooldown message, where it stops short and which checks refuse
 * it. The vampire helper builds a level 6 vampire at night facing +x. The step helper puts the
 * player back at the start spot and clears the MistUntil tag before each press, so one player can
 * repeat the power. While cancelTeleports is set, a static subscriber on the Forge event bus
 * cancels ender teleport events, which lets a test show that a cancelled step costs nothing.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;

/** Job 8: mist step from the mist key. */
class MistStepTest {
    /**
     * Nothing unregisters the subscriber, so this flag alone decides whether it cancels. The test
     * resets it in a finally block so a failing assertion cannot leave every later ender teleport
     * cancelled.
     */
    private static boolean cancelTeleports;

    /** Another mod that forbids ender teleports while the flag is set. */
    @SubscribeEvent
    static void forbid(EntityTeleportEvent.EnderEntity event) {
        if (cancelTeleports) event.setCanceled(true);
    }

    /** A level 6 vampire at night looking along +x, on the ground with full blood. */
    private static ServerPlayer vampire(String name) {
        ServerPlayer p = Host.vampire(name);
        p.m_284548_().data().dayTime = 18000;
        p.m_20095_();
        // Setting BloodXp to the level 6 threshold puts the player exactly at level 6, the lowest
        // level the step accepts.
        VampireMod.data(p).m_128405_("BloodXp", VampireProgression.threshold(6));
        p.m_146922_(-90);
        Host.ticks(1);
        return p;
    }

    private static void press() {
        Host.client().pressKey("key.elvynvampire.mist");
        // The tick lets the host handle the key press before the caller reads the result.
        Host.ticks(1);
    }

    /** From the start spot with no cooldown left: presses the key and returns where the player stands. */
    private static double step(ServerPlayer p) {
        p.setPos(0.5, 64, 0.5);
        // Removing MistUntil clears any cooldown left by an earlier step, so each call tests only
        // the conditions set up before it.
        VampireMod.data(p).m_128473_("MistUntil");
        Host.ticks(2);
        press();
        return p.m_20185_();
    }

    @Test
    void mistKeyStepsSixBlocksAlongTheLookForTwelveBlood() {
        ServerPlayer p = vampire("Mister");
        var level = p.m_284548_();
        int blood = VampireHud.snapshot.blood();
        press();
        // From x 0.5, a six-block step lands at 6.5 at the same height, 64.
        assertEquals(6.5, p.m_20185_(), 1.0E-6);
        assertEquals(64, p.m_20186_(), 1.0E-6);
        assertEquals(blood - 12, VampireHud.snapshot.blood());
        assertEquals(13, level.particles.stream().filter(d -> d.type() == ParticleTypes.f_123762_).count());
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11852_));
        Host.ticks(2);
        press();
        // Two ticks later the cooldown is still running, so the second press is refused with the
        // seconds left and the player stays at 6.5.
        assertEquals("Ready again in 8 s.", Host.lastMessage(p));
        assertEquals(6.5, p.m_20185_(), 1.0E-6);
    }

    @Test
    void mistStopsBeforeWallsAndWaterAndOnlyLandsOnFooting() {
        ServerPlayer p = vampire("Prober");
        var level = p.m_284548_();
        BlockPos ahead = new BlockPos(4, 64, 0);
        level.m_7731_(ahead, Blocks.STONE.m_49966_(), 3);
        // Stone at x 4 stops the step in the last free block before it, centred at 3.5. Water in
        // the same spot stops it the same way.
        assertEquals(3.5, step(p), 1.0E-6);
        level.m_7731_(ahead, Blocks.WATER.m_49966_(), 3);
        assertEquals(3.5, step(p), 1.0E-6);
        level.m_7731_(ahead, Blocks.f_50016_.m_49966_(), 3);
        // Magma is no footing, nor is air.
        level.m_7731_(new BlockPos(5, 63, 0), Blocks.f_50450_.m_49966_(), 3);
        level.m_7731_(new BlockPos(6, 63, 0), Blocks.f_50016_.m_49966_(), 3);
        // With x 4 clear again, the landing spots at x 5 and 6 have magma and air under them, so
        // the expected landing is 4.75 instead of 6.5.
        assertEquals(4.75, step(p), 1.0E-6);

        level.m_7731_(new BlockPos(1, 64, 0), Blocks.STONE.m_49966_(), 3);
        int blood = VampireHud.snapshot.blood();
        // A wall in the very first block leaves no room at all. The player stays at 0.5, gets the
        // no-room message and keeps all their blood.
        assertEquals(0.5, step(p), 1.0E-6);
        assertEquals("No room to mist step in that direction.", Host.lastMessage(p));
        assertEquals(blood, VampireHud.snapshot.blood());
    }

    @Test
    void mistNeedsLevelSixTwelveBloodAndAnUncancelledTeleport() {
        ServerPlayer p = vampire("Unmisted");
        // Dropping BloodXp to the level 5 threshold makes the level check refuse the step.
        VampireMod.data(p).m_128405_("BloodXp", VampireProgression.threshold(5));
        assertEquals(0.5, step(p), 1.0E-6);
        assertEquals("Requires vampire level 6.", Host.lastMessage(p));
        VampireMod.data(p).m_128405_("BloodXp", VampireProgression.threshold(6));
        // 11 blood is one short of the 12 the step costs.
        VampireMod.data(p).m_128405_("Blood", 11);
        assertEquals(0.5, step(p), 1.0E-6);
        assertEquals("Needs 12 blood.", Host.lastMessage(p));

        VampireMod.data(p).m_128405_("Blood", 12);
        // Registering the class subscribes the static forbid handler for the rest of the run.
        MinecraftForge.EVENT_BUS.register(MistStepTest.class);
        cancelTeleports = true;
        try {
            assertEquals(0.5, step(p), 1.0E-6);
        } finally {
            cancelTeleports = false;
        }
        // Nothing was paid and no cooldown started.
        p.setPos(0.5, 64, 0.5);
        Host.ticks(2);
        // step cleared MistUntil before the cancelled try. A full six-block step right after it
        // shows that the cancelled try set no cooldown of its own.
        press();
        assertEquals(6.5, p.m_20185_(), 1.0E-6);
    }
}
