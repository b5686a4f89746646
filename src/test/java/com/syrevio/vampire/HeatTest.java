/*
 * Tests hunter heat: feeding on villagers raises HunterHeat, crossing a tier warns the player and
 * starts a patrol countdown in PatrolTicks, heat decays after quiet time, and a patrol brings
 * hunters to the player who leave later. The helpers make a vampire at night and list
 * VampireHunterEntity instances within 64 blocks of the player's box. Tests write HunterHeat and
 * PatrolTicks straight into the data tag to start from a chosen state.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.Test;

/** Job 23: hunter heat from feeding on villagers, its decay, and the patrols it sends. */
class HeatTest {
    private static ServerPlayer nightVampire(String name) {
        var player = Host.vampire(name);
        player.m_284548_().data().dayTime = 14000;
        return player;
    }

    private static List<VampireHunterEntity> hunters(ServerPlayer player) {
        return player.m_9236_().m_45976_(VampireHunterEntity.class, player.m_20191_().m_82400_(64));
    }

    @Test
    void feedingOnVillagersRaisesHeatAndWarnsOnATierRise() {
        var player = nightVampire("Feeder");
        var data = VampireMod.data(player);
        // From 20, one feed adds 10; reaching 30 crosses a tier, so a warning is sent and the
        // patrol countdown is set above 1100 ticks.
        data.m_128405_("HunterHeat", 20);
        var villager = Host.spawn(player, EntityType.VILLAGER, 1, 0);
        Host.feed(player, villager);
        // The client's society screen state already shows 30 after the feed.
        assertEquals(30, SocietyScreen.state.heat());
        assertEquals("Your hunter heat rose to 30. Hunter patrols will come for you.", Host.lastMessage(player));
        assertTrue(data.m_128451_("PatrolTicks") > 1100);
        Host.feed(player, villager);
        assertEquals(40, data.m_128451_("HunterHeat"));
        Host.feed(player, villager);
        // The last drop kills: +20, and tier 2 warns again.
        assertEquals(60, data.m_128451_("HunterHeat"));
        // Only the rises to 30 and 60 warn; the rise to 40 does not.
        assertEquals(2, player.messages.stream().filter(m -> m.getString().startsWith("Your hunter heat")).count());
        // Feeding on this other entity type leaves heat unchanged.
        Host.feed(player, Host.spawn(player, EntityType.f_20549_, 1, 0));
        assertEquals(60, data.m_128451_("HunterHeat"));
    }

    @Test
    void heatDecaysAfterTwoQuietMinutesUntilTheNextIncident() {
        var player = nightVampire("Quiet");
        var data = VampireMod.data(player);
        data.m_128405_("HunterHeat", 14);
        // Heat holds at 14 through 2900 ticks and has dropped by one by 3000.
        Host.ticks(2900);
        assertEquals(14, data.m_128451_("HunterHeat"));
        Host.ticks(100);
        assertEquals(13, data.m_128451_("HunterHeat"));
        Host.feed(player, Host.spawn(player, EntityType.VILLAGER, 1, 0));
        // A feed adds 10, taking 13 to 23, and restarts the quiet wait, so 600 more ticks bring no
        // decay.
        assertEquals(23, data.m_128451_("HunterHeat"));
        Host.ticks(600);
        assertEquals(23, data.m_128451_("HunterHeat"));
    }

    @Test
    void thePatrolCountdownSendsHuntersWhoLeaveAfterFiveMinutes() {
        var player = nightVampire("Hunted");
        var data = VampireMod.data(player);
        data.m_128405_("HunterHeat", 30);
        data.m_128405_("PatrolTicks", 20);
        // The loop waits up to 20 ticks, one at a time, stopping as soon as any hunter appears.
        for (int i = 0; i < 20 && hunters(player).isEmpty(); i++) Host.ticks(1);
        var patrol = hunters(player);
        assertEquals(2, patrol.size());
        for (var hunter : patrol) {
            // Distance is measured in x and z only, using the hunter's own y, and must lie between
            // 23 and 33 blocks.
            double distance = Math.sqrt(hunter.m_20275_(player.m_20185_(), hunter.m_20186_(), player.m_20189_()));
            assertTrue(distance >= 23 && distance <= 33, "at " + distance);
            assertEquals(player, hunter.m_5448_());
            assertEquals(0, hunter.hunterRank());
        }
        assertEquals("A hunter patrol has found you!", Host.lastMessage(player));
        // Once the patrol spawns, PatrolTicks is reset above 5900.
        assertTrue(data.m_128451_("PatrolTicks") > 5900);
        // Moving game time ahead 6000 ticks, five minutes, makes the hunters leave within two
        // ticks.
        player.m_284548_().data().gameTime += 6000;
        Host.ticks(2);
        assertEquals(0, hunters(player).size());
    }

    @Test
    void patrolsStayAwayInPeacefulOrWithoutMobSpawningAndKeepToEightHunters() {
        var player = nightVampire("Spared");
        var data = VampireMod.data(player);
        data.m_128405_("HunterHeat", 80);
        data.m_128405_("PatrolTicks", 20);
        // In peaceful difficulty the patrol fails; the difficulty is set back before the check.
        Host.server().setDifficulty(Difficulty.PEACEFUL);
        Host.ticks(40);
        Host.server().setDifficulty(Difficulty.NORMAL);
        assertEquals(0, hunters(player).size());
        // A failed patrol tries again a minute later.
        assertTrue(data.m_128451_("PatrolTicks") > 1100);
        // With this game rule false the patrol fails as well, and the rule is restored before the
        // check.
        Host.server().gameRules().set(GameRules.f_46134_, false);
        data.m_128405_("PatrolTicks", 20);
        Host.ticks(40);
        Host.server().gameRules().set(GameRules.f_46134_, true);
        assertEquals(0, hunters(player).size());
        // Seven hunters already stand nearby, so the patrol adds only one, bringing the count to
        // eight.
        for (int i = 0; i < 7; i++) Host.spawn(player, VampireEntities.HUNTER.get(), 40, i * 2);
        data.m_128405_("PatrolTicks", 20);
        Host.ticks(40);
        assertEquals(8, hunters(player).size());
    }
}
