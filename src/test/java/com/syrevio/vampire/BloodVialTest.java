/*
 * Checks the empty vial through main-hand use, reading blood, stack counts and the latest message.
 * Filling costs 40 from the Blood value and turns one vial into a Blood Bottle. A 20-tick rest
 * blocks the next use, and humans or vampires with fewer than 40 blood are refused.
 */
package com.syrevio.vampire;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Job 13: an empty vial used by a vampire turns 40 blood into a Blood Bottle. */
class BloodVialTest {
    @Test
    void vialFillsABottleWithFortyBlood() {
        var player = Host.vampire("VialFiller");
        VampireMod.data(player).m_128405_("Blood", 100);
        Host.hold(player, VampireMod.EMPTY_VIAL.get(), 2);
        // 100 - 40 = 60. One of the two vials is used, and the bottle goes into the inventory.
        player.useItem(MAIN_HAND);
        assertEquals(60, Host.blood(player));
        assertEquals(1, player.m_21205_().m_41613_());
        assertEquals(1, Host.count(player, VampireMod.BOTTLE.get()));
        assertEquals("You filled a Blood Bottle with 40 of your blood.", Host.lastMessage(player));
        // The vial rests 20 ticks; then the last vial becomes the bottle in hand.
        player.useItem(MAIN_HAND);
        assertEquals(60, Host.blood(player));
        Host.ticks(20);
        // Blood is reset to 60 after the wait. The last vial fills to leave 20 and becomes the
        // held bottle, making 2 bottles in all.
        VampireMod.data(player).m_128405_("Blood", 60);
        player.useItem(MAIN_HAND);
        assertEquals(20, Host.blood(player));
        assertEquals(VampireMod.BOTTLE.get(), player.m_21205_().m_41720_());
        assertEquals(2, Host.count(player, VampireMod.BOTTLE.get()));
    }

    @Test
    void humansAndShortVampiresAreRefused() {
        var human = Host.world("VialHuman");
        Host.hold(human, VampireMod.EMPTY_VIAL.get(), 1);
        human.useItem(MAIN_HAND);
        assertEquals("Only vampires can do that.", Host.lastMessage(human));
        assertEquals(VampireMod.EMPTY_VIAL.get(), human.m_21205_().m_41720_());

        var vampire = Host.vampire("VialShort");
        // 39 is one under the 40 needed, so nothing is spent.
        VampireMod.data(vampire).m_128405_("Blood", 39);
        Host.hold(vampire, VampireMod.EMPTY_VIAL.get(), 1);
        vampire.useItem(MAIN_HAND);
        assertEquals("You need at least 40 blood to fill a vial.", Host.lastMessage(vampire));
        assertEquals(39, Host.blood(vampire));
        assertEquals(0, Host.count(vampire, VampireMod.BOTTLE.get()));
    }
}
