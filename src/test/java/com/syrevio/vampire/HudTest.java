package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import org.junit.jupiter.api.Test;

/** Job 37: the blood reserve row, its warning lines and the feeding drops over the crosshair. */
class HudTest {
    // The GUI is 427x240: the right-hand bars end at x 304 and the first row sits at y 201.
    private static final int FILLED = 0xFFF23850, EMPTY_RESERVE = 0xFF45202B, EMPTY_DROP = 0xFF42222C;

    private static ServerPlayer vampire(String name, int blood) {
        ServerPlayer player = Host.vampire(name);
        Host.server().m_129783_().data().dayTime = 14000;
        VampireMod.data(player).m_128405_("Blood", blood);
        Host.ticks(60); // the awakening fade is over and the HUD state has arrived
        return player;
    }

    private static BufferedImage hud() { return Host.client().renderFrame(0, 0, 0).gui(); }

    @Test
    void bloodReserveTakesTheFoodBarsPlace() {
        Host.world("HudHuman");
        assertEquals(0xFFB06A2B, hud().getRGB(299, 206));
        vampire("HudVampire", 100);
        BufferedImage image = hud();
        assertEquals(FILLED, image.getRGB(299, 206));
        for (int x = 223; x < 304; x++) assertTrue(image.getRGB(x, 206) != 0xFFB06A2B, "no food icon at " + x);
    }

    @Test
    void reserveIconsFillBottomUpAndWarnAt25And10() {
        ServerPlayer player = vampire("HudLow", 47);
        BufferedImage image = hud();
        // Icon 4 (x 264) holds 7 of its 10 blood: five of its seven rows, from row 3 down.
        assertEquals(FILLED, image.getRGB(267, 204));
        assertEquals(EMPTY_RESERVE, image.getRGB(267, 203));
        assertEquals(EMPTY_RESERVE, image.getRGB(259, 208));
        assertTrue(image.getRGB(223, 200) >>> 24 == 0xFF && (image.getRGB(223, 200) & 0xFFFFFF) != 0xD59C5F);
        VampireMod.data(player).m_128405_("Blood", 25);
        Host.ticks(4);
        assertEquals(0xFFD59C5F, hud().getRGB(223, 200));
        VampireMod.data(player).m_128405_("Blood", 10);
        Host.ticks(4);
        image = hud();
        assertEquals(0xFFE44759, image.getRGB(223, 200));
        assertEquals(0xFFE44759, image.getRGB(304, 210));
    }

    @Test
    void feedingDropsShowTheServerTargetsBloodAndTheFeedKey() {
        ServerPlayer player = vampire("HudFeeder", 50);
        Minecraft mc = Host.client();
        Villager prey = EntityType.VILLAGER.m_20615_(player.m_9236_());
        prey.setPos(0.5, 64, 2.5);
        player.m_9236_().m_7967_(prey);
        Host.ticks(4);
        var frame = mc.renderFrame(0, 0, 0);
        // Three drops from x 231 at 12 px steps, the feed key's name under the second.
        for (int i = 0; i < 3; i++) assertEquals(FILLED, frame.gui().getRGB(233 + 12 * i, 118));
        assertTrue(frame.texts().contains("V"));
        mc.pressKey("key.elvynvampire.feed");
        Host.ticks(4);
        BufferedImage image = hud();
        assertEquals(FILLED, image.getRGB(245, 118));
        assertEquals(EMPTY_DROP, image.getRGB(257, 118));

        // No drops in third person, behind a screen, or on what the server does not confirm.
        mc.f_91066_.cameraType = CameraType.THIRD_PERSON_BACK;
        assertFalse(mc.renderFrame(0, 0, 0).texts().contains("V"));
        mc.f_91066_.cameraType = CameraType.FIRST_PERSON;
        mc.m_91152_(new VampireScreen());
        var texts = mc.renderFrame(0, 0, 0).texts();
        assertFalse(texts.contains("V"));
        // The power menu shows the blood diet of this feeding.
        assertTrue(texts.containsAll(List.of("Villager blood: 60 s left", "+2 armor")));
        mc.m_91152_(null);
        prey.setPos(0.5, 64, 5.5);
        var golem = EntityType.IRON_GOLEM.m_20615_(player.m_9236_());
        golem.setPos(0.5, 64, 2.5);
        player.m_9236_().m_7967_(golem);
        Host.ticks(4);
        assertFalse(mc.renderFrame(0, 0, 0).texts().contains("V"));
    }
}
