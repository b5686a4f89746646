package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Job 36: keys pressed on the client are drained on its tick and send their request or open their screen. */
class KeysTest {
    private static String press(ServerPlayer player, String key) {
        Host.client().pressKey("key.elvynvampire." + key);
        Host.ticks(1);
        return Host.lastMessage(player);
    }

    @Test
    void eachKeySendsItsRequestOrOpensItsScreen() {
        ServerPlayer player = Host.vampire("Keys");
        Minecraft mc = Host.client();
        Host.server().m_129783_().data().dayTime = 14000; // night: no sun burn to break the disguise
        Host.ticks(200); // the disguise lock left by the turning death runs out
        // The server's answer tells which ability id each power key sent.
        Map<String, String> answers = new LinkedHashMap<>();
        answers.put("dash", "Requires vampire level 2.");
        answers.put("heal", "Requires vampire level 3.");
        answers.put("sense", "Requires vampire level 4.");
        answers.put("shield", "Requires vampire level 5.");
        answers.put("mist", "Requires vampire level 6.");
        answers.put("bat", "Bat form requires vampire level 8.");
        answers.put("disguise", "Disguised: hunters only notice you up close.");
        answers.put("auto", "Auto-drink on: a Blood Bottle is drunk when your blood is 10 or less.");
        answers.forEach((key, answer) -> assertEquals(answer, press(player, key), key));
        Host.ticks(20);
        assertEquals("Level 1 (0/100 to the next) | Blood 95/100 | Dash ready in 0 s | Heal ready in 0 s", press(player, "status"));
        assertEquals("No prey in reach.", press(player, "feed"));

        press(player, "guide");
        assertInstanceOf(VampireGuideScreen.class, mc.f_91080_);
        mc.m_91152_(null);
        press(player, "menu");
        assertInstanceOf(VampireScreen.class, mc.f_91080_);
    }

    @Test
    void keysAreDrainedOnceAndHeldBackBehindScreensAndFromHumans() {
        ServerPlayer player = Host.world("KeysHuman");
        Minecraft mc = Host.client();
        // Three presses in one tick make a single feed request.
        for (int i = 0; i < 3; i++) mc.pressKey("key.elvynvampire.feed");
        Host.ticks(1);
        assertEquals(1, player.messages.size());
        assertEquals("You are not a vampire.", Host.lastMessage(player));
        // The power menu is for vampires only; the guide opens for anyone.
        press(player, "menu");
        assertNull(mc.f_91080_);
        press(player, "guide");
        assertInstanceOf(VampireGuideScreen.class, mc.f_91080_);
        // Presses behind an open screen are dropped, not kept for later.
        mc.pressKey("key.elvynvampire.feed");
        mc.pressKey("key.elvynvampire.dash");
        Host.ticks(1);
        mc.m_91152_(null);
        Host.ticks(1);
        assertEquals(1, player.messages.size());
    }
}
