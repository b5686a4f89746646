/*
 * Runs each power through the Host harness: a player is made a vampire at a set level, a power key
 * is pressed, and the test reads the last chat line, the blood in the client's HUD snapshot, and
 * the world after some ticks. Costs are checked as blood differences from a reading taken before
 * the press, cooldowns by pressing the same key twice, and refusals by their message and unchanged
 * blood.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 6: the power keys 0-5 with their locks, costs, cooldowns and refusals. */
class AbilitiesTest {
    /**
     * Reads blood from VampireHud.snapshot, the client's copy that the power menu also draws from,
     * not from server data; it throws if no snapshot exists, because the snapshot is dereferenced
     * directly.
     */
    private static int blood() { return VampireHud.snapshot.blood(); }

    @Test
    void dashKeyLaunchesTheVampireAlongItsLook() {
        ServerPlayer p = Host.vampire("Dasher", 2);
        p.m_146922_(-90);
        // Blood is read before the press so the cost shows as a difference: a 15 blood dash turns
        // before into before - 15.
        int before = blood();
        Host.power("dash");
        assertEquals("Dash! (-15 blood)", Host.lastMessage(p));
        assertEquals(before - 15, blood());
        // Five ticks let the launch move the player: x must pass 4 while z stays at 0.5 within
        // 1e-6, so the dash followed the look set above along +x only.
        Host.ticks(5);
        assertTrue(p.m_20185_() > 4, "dashed along +x: " + p.m_20182_());
        assertEquals(0.5, p.m_20189_(), 1.0E-6);
        // A second press during the cooldown is refused with the seconds left and costs nothing,
        // so blood is still before - 15.
        Host.power("dash");
        assertEquals("Ready again in 6 s.", Host.lastMessage(p));
        assertEquals(before - 15, blood());
    }

    @Test
    void healStatusAndAutoBloodKeys() {
        ServerPlayer p = Host.vampire("Healer", 3);
        p.m_21153_(20);
        Host.power("heal");
        assertEquals("Healed. (-20 blood)", Host.lastMessage(p));
        // The value read back is 26, six above the 20 set before the heal.
        assertEquals(26, p.m_21223_());
        Host.power("auto");
        assertTrue(Host.lastMessage(p).startsWith("Auto-drink on"));
        // The toggle is checked both in chat and in the snapshot flag that VampireScreen reads to
        // build its auto-blood label.
        assertTrue(VampireHud.snapshot.autoBlood());
        Host.ticks(10);
        Host.power("status");
        // The expected line takes blood from the same snapshot, so it holds whatever auto-drink
        // did in the ten ticks; heal shows 15 s left because it was used ten ticks earlier, while
        // the unused dash shows 0 s.
        assertEquals("Level 3 (0/100 to the next) | Blood " + blood() + "/100 | Dash ready in 0 s | Heal ready in 15 s",
                Host.lastMessage(p));
        Host.ticks(20);
        Host.power("auto");
        assertEquals("Auto-drink off.", Host.lastMessage(p));
    }

    @Test
    void senseMarksWoundedPreyAndShowsItsBloodTrailForFiveSeconds() {
        ServerPlayer p = Host.vampire("Senser", 4);
        var level = p.m_284548_();
        var prey = EntityType.VILLAGER.m_20615_(level);
        prey.m_7678_(6.5, 64, 0.5, 0, 0);
        level.m_7967_(prey);
        // The prey is damaged before the press, matching the wounded prey that sense is meant to
        // find.
        prey.m_6469_(level.damageSources().fall(), 4);
        Host.ticks(20);
        Host.power("sense");
        assertEquals("Prey sensed and marked. (-10 blood)", Host.lastMessage(p));
        assertTrue(prey.m_21023_(MobEffects.f_19619_), "prey glows");
        // Particles are counted first so only those spawned after the press are searched; a dust
        // particle at x 6.5 is the trail at the prey.
        int seen = level.particles.size();
        Host.ticks(20);
        assertTrue(level.particles.subList(seen, level.particles.size()).stream()
                .anyMatch(d -> d.type() instanceof DustParticleOptions && d.x() == 6.5), "trail at the prey");
        // After 20 + 80 = 100 ticks, which is five seconds at 20 ticks per second, the next
        // 20-tick window must hold no dust at all.
        Host.ticks(80);
        seen = level.particles.size();
        Host.ticks(20);
        assertFalse(level.particles.subList(seen, level.particles.size()).stream()
                .anyMatch(d -> d.type() instanceof DustParticleOptions), "the scent ended");
    }

    @Test
    void shieldScalesDamageDownUntilItEnds() {
        ServerPlayer p = Host.vampire("Shielder", 5);
        p.m_21153_(40);
        Host.power("shield");
        assertEquals("Blood shield raised: damage taken is reduced. (-25 blood)", Host.lastMessage(p));
        // A 10 point hit takes the 40 down to 34, so the shield lets 6 through: it scales damage
        // rather than subtracting a fixed amount.
        p.m_6469_(p.m_269291_().fall(), 10);
        assertEquals(34, p.m_21223_(), 1.0E-4);
        Host.ticks(20);
        // Damage that bypasses invulnerability bypasses the shield too.
        p.m_6469_(p.m_269291_().genericKill(), 10);
        assertEquals(24, p.m_21223_(), 1.0E-4);
        // A hundred more ticks end the shield, and the same 10 point fall hit then lands in full,
        // 24 down to 14.
        Host.ticks(100);
        p.m_6469_(p.m_269291_().fall(), 10);
        assertEquals(14, p.m_21223_(), 1.0E-4);
    }

    @Test
    void powersRefuseWithoutVampirismLevelBloodPreyOrFooting() {
        // A plain player gets the vampire refusal before any level, cost or footing check.
        ServerPlayer human = Host.world("Human");
        Host.power("dash");
        assertEquals("Only vampires can do that.", Host.lastMessage(human));

        ServerPlayer p = Host.vampire("Refused", 4);
        // Taken once so the check at the end proves that none of the refused powers below spent
        // blood.
        int before = blood();
        Host.power("shield");
        assertEquals("Requires vampire level 5.", Host.lastMessage(p));
        Host.power("sense");
        // No entity was spawned in this test, so sense finds no prey.
        assertEquals("No prey with blood nearby.", Host.lastMessage(p));
        p.m_21153_(p.m_21233_());
        Host.power("heal");
        assertEquals("Your health is already full.", Host.lastMessage(p));
        assertEquals(before, blood());
        // The snare is a persistent-data time 80 ticks past the current game time; while it is set
        // dash refuses, and removing the key lifts it.
        p.getPersistentData().m_128356_("VrakhirSnareUntil", p.m_9236_().m_46467_() + 80);
        Host.power("dash");
        assertEquals("You are caught in a hunter trap!", Host.lastMessage(p));
        p.getPersistentData().m_128473_("VrakhirSnareUntil");
        // At y 70 the player is off the ground, so dash refuses on footing before blood is looked
        // at.
        p.setPos(0.5, 70, 0.5);
        Host.power("dash");
        assertEquals("You must stand on the ground to dash.", Host.lastMessage(p));
        // 14 blood is one below the dash cost of 15.
        VampireMod.data(p).m_128405_("Blood", 14);
        Host.power("dash");
        assertEquals("Needs 15 blood.", Host.lastMessage(p));
    }

    @Test
    void ringOfTheThirdBranchShortensCooldowns() {
        ServerPlayer p = Host.vampire("Ringed", 5);
        ItemStack ring = new ItemStack(VampireMod.DAYLIGHT_RING.get());
        ring.m_41784_().m_128405_("VrakhirRingBranch", 3);
        ring.m_41784_().m_128405_("VrakhirRingRank", 3);
        RingEquipment.inventory(p).m_6836_(0, ring);
        // The first press raises the shield and starts its cooldown; the second is refused and
        // reports the shortened wait.
        Host.power("shield");
        Host.power("shield");
        // 400 ticks less 30% is 280: 14 s after one tick, not 20 s.
        assertEquals("Ready again in 14 s.", Host.lastMessage(p));
    }
}
