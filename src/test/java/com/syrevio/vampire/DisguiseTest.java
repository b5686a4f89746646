/*
 * Tests the disguise toggled by the disguise key: its 5-blood cost, the human look on the client,
 * how attacking or taking damage breaks it and locks it, and hunters noticing a disguised vampire
 * only up close. Each test first builds a vampire ready to disguise, then presses the key, with
 * every press followed by one tick so the server handles it.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;

/** Job 9: the disguise from the disguise key. */
class DisguiseTest {
    /**
     * The exact chat lines for success and refusal, compared against the last message.
     */
    private static final String ON = "Disguised: hunters only notice you up close.",
            BLOCKED = "You cannot disguise now. It needs 5 blood, and you must wait a while after being revealed.";

    /** A vampire at night (no sun burn) with full blood, past the lock its turning death set. */
    private static ServerPlayer vampire(String name) {
        ServerPlayer p = Host.vampire(name);
        p.m_284548_().data().dayTime = 18000;
        p.m_20095_();
        // Removing DisguiseLock lets a newly turned vampire disguise at once instead of waiting
        // out the lock.
        VampireMod.data(p).m_128473_("DisguiseLock");
        Host.ticks(1);
        return p;
    }

    private static void press() {
        Host.client().pressKey("key.elvynvampire.disguise");
        Host.ticks(1);
    }

    @Test
    void disguiseKeyHidesTheVampireLookForFiveBlood() {
        ServerPlayer p = vampire("Masked");
        int blood = VampireHud.snapshot.blood();
        assertTrue(VampireAppearanceClient.vampire(p.m_20148_()));
        press();
        assertEquals(ON, Host.lastMessage(p));
        assertEquals(blood - 5, VampireHud.snapshot.blood());
        // The look change reaches the client one tick after the key is handled.
        Host.ticks(1);
        assertFalse(VampireAppearanceClient.vampire(p.m_20148_()), "looks human");
        press();
        assertEquals("Disguise dropped.", Host.lastMessage(p));
        // Dropping the disguise costs no blood.
        assertEquals(blood - 5, VampireHud.snapshot.blood());
        Host.ticks(1);
        assertTrue(VampireAppearanceClient.vampire(p.m_20148_()));
    }

    @Test
    void attackingOrBeingHurtBreaksItAndLocksItFor200Ticks() {
        ServerPlayer p = vampire("Revealed");
        var villager = EntityType.VILLAGER.m_20615_(p.m_9236_());
        villager.m_7678_(1.5, 64, 0.5, 0, 0);
        p.m_9236_().m_7967_(villager);
        press();
        // Attacking the villager while disguised breaks it, and the press that follows is refused
        // because the break set the lock.
        p.attack(villager);
        assertEquals("Your disguise is broken!", Host.lastMessage(p));
        press();
        assertEquals(BLOCKED, Host.lastMessage(p));
        // Counting each press as a tick, 1 + 197 + 1 comes to 199 ticks after the break, still
        // locked; the next press reaches 200 and succeeds.
        Host.ticks(197);
        // Clearing messages makes sure the refusal below comes from this press and not the earlier
        // one.
        p.messages.clear();
        press();
        assertEquals(BLOCKED, Host.lastMessage(p), "still locked 199 ticks on");
        press();
        assertEquals(ON, Host.lastMessage(p));
        // Fall damage while disguised breaks the disguise as well.
        p.m_6469_(p.m_269291_().fall(), 2);
        assertEquals("Your disguise is broken!", Host.lastMessage(p));
    }

    @Test
    void huntersSeeADisguisedVampireOnlyCloseBy() {
        ServerPlayer p = vampire("Sneaker");
        press();
        var level = p.m_284548_();
        var hunter = VampireEntities.HUNTER.get().m_20615_(level);
        // The hunter is placed 16 blocks away along z.
        hunter.m_7678_(0.5, 64, 16.5, 180, 0);
        level.m_7967_(hunter);
        // 60 ticks give the hunter time to choose a target; it must still have none.
        Host.ticks(60);
        assertNull(hunter.m_5448_(), "not noticed 16 blocks away");
        // The player keeps 2 blocks beside the hunter, which may be strolling about.
        for (int i = 0; i < 100 && hunter.m_5448_() == null; i++) {
            p.setPos(hunter.m_20185_() + 2, 64, hunter.m_20189_());
            Host.ticks(1);
        }
        // Within 100 ticks at 2 blocks the hunter targets the player.
        assertSame(p, hunter.m_5448_());
    }
}
