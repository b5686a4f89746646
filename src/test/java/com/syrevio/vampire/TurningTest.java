/*
 * Takes players through the turning states by drinking, dying and feeding, and reads the result
 * from the "vrakhir status" text, stored data tags, fang counts and the client's appearance state.
 * Vampire Blood makes a human pending, and a death then makes them Turning and gives fangs. A
 * blood bottle, or feeding on a villager with fangs, finishes the turn. The cure ends pending or
 * vampire state but keeps blood XP and talent ranks. Drinks that have no effect stay in the hand.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 2: vampire blood, death and a bottle (or a feeding) turn a player; the cure turns them back. */
class TurningTest {
    private static boolean hasFangs(ServerPlayer player) {
        return player.m_150109_().m_36063_(new ItemStack(VampireMod.FANGS.get()));
    }

    /**
     * Adds up stack sizes over every slot, so it counts a second pair that hasFangs would miss.
     */
    private static int fangs(ServerPlayer player) {
        int count = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
            if (player.m_150109_().m_8020_(slot).m_150930_(VampireMod.FANGS.get())) count += player.m_150109_().m_8020_(slot).m_41613_();
        return count;
    }

    private static String status(ServerPlayer player) {
        // The status line is whatever the command sent last.
        Host.server().runCommand(player, "vrakhir status");
        return Host.lastMessage(player);
    }

    /** Drinks one of the item; the stack left in hand is returned. */
    private static ItemStack drink(ServerPlayer player, Item item) {
        Host.hold(player, item, 1);
        Host.use(player);
        // The stack still in hand shows whether using the item consumed it.
        return player.m_21205_();
    }

    @Test
    void bloodDeathAndBottleTurnAndTheCureKeepsProgress() {
        ServerPlayer player = Host.world("Turner");
        drink(player, VampireMod.BLOOD.get());
        assertEquals("You drank vampire blood. After your next death you will start turning into a vampire.",
                Host.lastMessage(player));
        assertTrue(status(player).startsWith("Status: Will turn on death"));

        // Respawning yields a new player object, so the variable is reassigned.
        player = Host.dieAndRespawn(player);
        assertTrue(status(player).startsWith("Status: Turning | Blood 0/100"));
        assertTrue(hasFangs(player));
        Host.ticks(1);
        // One tick lets the awakening state reach the client's appearance data.
        assertTrue(VampireAppearanceClient.awakening(player.m_20148_()) > 0, "awakening reached the client");

        drink(player, VampireMod.BOTTLE.get());
        assertTrue(VampireMod.isFullVampire(player));
        assertEquals("You are now a vampire.", Host.lastMessage(player));
        // The bottle finishes the turn and fills blood to 100 at level 1.
        assertEquals("Status: Vampire | Blood 100/100 | Level 1 | Blood XP 0", status(player));
        assertTrue(player.m_8960_().completed.stream().anyMatch(a -> a.id().path().equals("awakening")));

        VampireMod.data(player).m_128405_("BloodXp", 300);
        VampireMod.data(player).m_128405_("TalentRanks", 5);
        drink(player, VampireMod.CURE.get());
        assertFalse(VampireMod.isFullVampire(player));
        assertEquals("You are cured and human again.", Host.lastMessage(player));
        // Curing keeps the 300 blood XP, which is level 3, and the talent ranks, while vampire
        // state goes away.
        assertEquals("Status: Human | Blood 100/100 | Level 3 | Blood XP 300", status(player));
        assertEquals(5, VampireMod.data(player).m_128451_("TalentRanks"));
    }

    @Test
    void aTurningPlayerGetsOnePairOfFangsOnEachRespawnAndTurnsByFeeding() {
        ServerPlayer player = Host.world("Feeder");
        drink(player, VampireMod.BLOOD.get());
        player = Host.dieAndRespawn(player);
        player = Host.dieAndRespawn(player);
        // After two deaths the player holds exactly one pair, not two.
        assertEquals(1, fangs(player), "fangs again after the second death");
        // A respawn with no death between keeps the pair and adds none.
        player = Host.server().m_6846_().respawn(player, false);
        assertEquals(1, fangs(player), "no second pair while one is kept");

        Villager villager = Host.spawn(player, EntityType.VILLAGER, 0, 2);
        Host.hold(player, VampireMod.FANGS.get(), 1);
        // Feeding on the villager with fangs in hand completes the turn, just as the bottle does,
        // and fills blood to 100.
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        assertTrue(VampireMod.isFullVampire(player));
        assertEquals(100, VampireMod.data(player).m_128451_("Blood"));
        assertEquals("You are now a vampire.", Host.lastMessage(player));
    }

    @Test
    void drinksThatDoNothingKeepTheirStack() {
        ServerPlayer human = Host.world("Thirsty");
        assertTrue(drink(human, VampireMod.BOTTLE.get()).m_150930_(VampireMod.BOTTLE.get()));
        assertEquals("You are not a vampire.", Host.lastMessage(human));
        assertTrue(drink(human, VampireMod.CURE.get()).m_150930_(VampireMod.CURE.get()));
        // Neither failed drink changed the human's state, which keeps 0 blood.
        assertEquals("Status: Human | Blood 0/100 | Level 1 | Blood XP 0", status(human));

        ServerPlayer vampire = Host.vampire("Sated");
        Host.ticks(20);
        assertTrue(drink(vampire, VampireMod.BOTTLE.get()).m_150930_(VampireMod.BOTTLE.get()));
        assertEquals("Your blood is already full.", Host.lastMessage(vampire));
        VampireMod.data(vampire).m_128405_("Blood", 70);
        drink(vampire, VampireMod.BOTTLE.get());
        // A bottle taken at 70 blood brings it to the 100 cap.
        assertEquals(100, VampireMod.data(vampire).m_128451_("Blood"));
        drink(vampire, VampireMod.BLOOD.get());
        assertEquals("The vampire blood regenerates you.", Host.lastMessage(vampire));
        // Vampire Blood heals a vampire instead of marking a pending turn.
        assertFalse(VampireMod.data(vampire).m_128471_("PendingVampire"));
    }

    @Test
    void onlyADeathTurnsAPendingPlayerAndTheCureStopsIt() {
        ServerPlayer player = Host.world("Pending");
        drink(player, VampireMod.BLOOD.get());
        // A respawn without a death leaves the player pending.
        player = Host.server().m_6846_().respawn(player, false);
        assertTrue(status(player).startsWith("Status: Will turn on death"));
        assertFalse(hasFangs(player));

        // The cure clears the pending turn, so the death after it leaves a human without fangs.
        drink(player, VampireMod.CURE.get());
        player = Host.dieAndRespawn(player);
        assertTrue(status(player).startsWith("Status: Human"));
        assertFalse(hasFangs(player));
    }
}
