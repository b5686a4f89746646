/*
 * Spawns Vampire Lords near a player with 1000 health and checks the boss bar, the change once the
 * lord is struck past half health, the heal on each hit, the daytime beam and its summoned
 * minions. Damage is read as the drop in the sturdy player's health. minions finds summons by the
 * VrakhirSummoner entry that matches the lord's m_20148_ value.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

/** Job 29: the Vampire Lord's bar, rage, charged strikes, minions and healing. */
class VampireLordTest {
    private static ServerPlayer sturdy(String name, long dayTime) {
        ServerPlayer player = Host.world(name);
        player.m_284548_().data().dayTime = dayTime;
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        player.m_21153_(1000);
        return player;
    }

    private static VampireLordEntity lord(ServerPlayer near, double dx) {
        return Host.spawn(near, VampireEntities.LORD.get(), dx, 0);
    }

    /**
     * The m_128403_ check runs before m_128342_ reads the entry, and entities failing m_6084_ are
     * left out; the tests rely on this to see summons vanish.
     */
    private static List<VampireEntity> minions(ServerLevel level, VampireLordEntity lord) {
        return level.allEntities().stream().filter(e -> e instanceof VampireEntity v && v.m_6084_()
                && v.getPersistentData().m_128403_("VrakhirSummoner")
                && v.getPersistentData().m_128342_("VrakhirSummoner").equals(lord.m_20148_())).map(e -> (VampireEntity) e).toList();
    }

    @Test
    void struckPastHalfTheLordRagesSummonsAndShockwaves() {
        ServerPlayer player = sturdy("Challenger", 14000);
        ServerLevel level = player.m_284548_();
        VampireLordEntity lord = lord(player, 2);
        Host.ticks(1);
        assertEquals(1, player.bossBars.size());
        BossEvent bar = player.bossBars.get(0);
        assertEquals(BossEvent.BossBarColor.RED, bar.color());
        // Health is set just above the point, so the single attack takes the lord past half, which
        // the bar then shows as 0.5.
        lord.m_21153_(90.5F);
        player.attack(lord);
        Host.ticks(1);
        assertEquals(BossEvent.BossBarColor.PURPLE, bar.color());
        assertEquals(0.5F, bar.progress(), 0.01F);
        assertEquals(8 + 3, lord.attributeValue(Attributes.f_22281_));
        // The expected speed works out to 0.3 × 1.4 × 1.25 = 0.525.
        assertEquals(0.3 * 1.4 * 1.25, lord.speed(), 1e-6); // hunting and raging
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11867_)); // the charge
        List<VampireEntity> minions = minions(level, lord);
        assertEquals(2, minions.size());
        minions.forEach(m -> assertSame(player, m.m_5448_()));
        float before = player.m_21223_();
        // Minions are removed first, so the health lost over the next 20 ticks comes from the lord
        // and must reach 6.
        minions.forEach(m -> m.m_146870_());
        Host.ticks(20);
        assertTrue(level.particles.stream().anyMatch(p -> p.count() == 90), "shockwave burst");
        assertTrue(before - player.m_21223_() >= 6);
    }

    @Test
    void hitsHealTheLordAndByDayItBeamsFromRange() {
        ServerPlayer player = sturdy("Duelist", 14000);
        VampireLordEntity lord = lord(player, 1);
        lord.m_6710_(player);
        lord.m_21153_(100); // above half: calm
        float health = player.m_21223_();
        for (int t = 0; t < 40 && player.m_21223_() == health; t++) Host.ticks(1);
        // One strike costs the player 8 and heals the lord by 2, from 100 to 102.
        assertEquals(health - 8, player.m_21223_(), 1e-3);
        assertEquals(102, lord.m_21223_(), 1e-3);
        assertTrue(minions(player.m_284548_(), lord).isEmpty());

        player.m_284548_().data().dayTime = 1000; // in the sun the lord does not close in
        player.setPos(lord.m_20185_() + 10, 64, lord.m_20189_());
        lord.m_21153_(80);
        Host.ticks(2);
        health = player.m_21223_();
        // Within 19 ticks of the baseline the player loses exactly 5: one beam hit and no 8-point
        // strike.
        Host.ticks(19);
        assertEquals(health - 5, player.m_21223_(), 1e-3); // the beam
        assertTrue(lord.m_20280_(player) > 16);
    }

    @Test
    void minionsVanishAtExpiryOrWithTheirLord() {
        ServerPlayer player = sturdy("Summoner", 14000);
        ServerLevel level = player.m_284548_();
        VampireLordEntity first = lord(player, 8), second = lord(player, -8);
        for (VampireLordEntity lord : List.of(first, second)) {
            lord.m_6710_(player);
            lord.m_21153_(80);
        }
        Host.ticks(1);
        assertEquals(2, minions(level, first).size());
        assertEquals(2, minions(level, second).size());
        // Health 0.5 lets one attack finish the second lord, and a tick later its two minions are
        // gone while the first lord's remain.
        second.m_21153_(0.5F);
        player.attack(second);
        Host.ticks(1);
        assertTrue(minions(level, second).isEmpty());
        Host.ticks(200);
        assertEquals(2, minions(level, first).size()); // never more than two
        // Advancing game time by 1000 passes the minions' expiry at once. The first lord is still
        // alive, yet a tick later none of its minions are left.
        level.data().gameTime += 1000;
        Host.ticks(1);
        assertTrue(minions(level, first).isEmpty());
    }
}
