/*
 * Renders client frames through Host.client() and reads what they produced: eyes and fangs are
 * counted as vertices drawn with white_concrete.png, the body lean as the furthest z of the skin's
 * vertices, the camera dip as the frame pitch, and the screen effects as pixels of the GUI image.
 * Tests that measure the model first set the day time to 14000 and wait out the awakening fade,
 * and the client settings are switched back on after use because they are shared by every later
 * test.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import java.util.List;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 40: vampire eyes and fangs, the feeding lean and camera dip, the awakening fade and the hunger vignette. */
class AppearanceTest {
    private static final Minecraft MC = Host.client();
    private static final int FOG = 0xFFBFD8FF;

    private static ServerPlayer vampire(String name) {
        ServerPlayer player = Host.vampire(name);
        // Sixty ticks are waited because the awakening test shows the fade still covering the
        // screen before them and gone after them.
        Host.server().m_129783_().data().dayTime = 14000;
        Host.ticks(60);
        return player;
    }

    /** The vertices drawn with the texture whose path ends so, in third person. */
    private static List<BufferBuilder.Vertex> drawn(String texture) {
        // The camera goes to third person only for this frame so the player's own model is drawn,
        // then back to first person so later pitch checks see the first-person camera.
        MC.f_91066_.cameraType = CameraType.THIRD_PERSON_BACK;
        var buffers = MC.renderFrame(0, 0, 0).world().buffers;
        MC.f_91066_.cameraType = CameraType.FIRST_PERSON;
        return buffers.entrySet().stream().filter(e -> e.getKey().texture().path().endsWith(texture))
                .flatMap(e -> e.getValue().vertices.stream()).toList();
    }

    /**
     * The largest z among the skin's vertices marks the front of the head, so a forward lean
     * raises it.
     */
    private static double headFront() { return drawn("steve.png").stream().mapToDouble(BufferBuilder.Vertex::z).max().orElseThrow(); }

    private static void feed(ServerPlayer player) {
        var prey = EntityType.VILLAGER.m_20615_(player.m_9236_());
        // The prey stands two blocks along z so the feed key has a target in front of the player.
        prey.setPos(0.5, 64, 2.5);
        player.m_9236_().m_7967_(prey);
        Host.ticks(1);
        MC.pressKey("key.elvynvampire.feed");
        Host.ticks(5);
    }

    @Test
    void feedingBaresTheFangsLeansTheBodyAndDipsTheCamera() {
        ServerPlayer player = vampire("Fangs");
        List<BufferBuilder.Vertex> eyes = drawn("white_concrete.png");
        // Eight vertices for the eyes; feeding adds fangs for 16, and twenty ticks later only the
        // 8 remain and the pitch is back to 0.
        assertEquals(8, eyes.size());
        assertTrue(eyes.stream().allMatch(v -> v.color() == 0xFFB41820));
        double upright = headFront();
        feed(player);
        assertEquals(16, drawn("white_concrete.png").size());
        // Full fangs lean the body 9 degrees forward and dip the first-person camera 2.5 degrees.
        assertTrue(headFront() > upright + 0.25);
        assertEquals(2.5F, MC.renderFrame(0, 0, 0).pitch());
        Host.ticks(20);
        assertEquals(8, drawn("white_concrete.png").size());
        assertEquals(0F, MC.renderFrame(0, 0, 0).pitch());
    }

    @Test
    void awakeningFadesTheScreenAndHungerTintsItsEdges() {
        ServerPlayer player = Host.vampire("Awakened");
        // Right after turning the pixel is not plain fog because the fade covers it; after 60
        // ticks both the middle and the edge pixel are fog again.
        assertNotEquals(FOG, MC.renderFrame(0, 0, 0).gui().getRGB(50, 120));
        Host.ticks(60);
        var image = MC.renderFrame(0, 0, 0).gui();
        assertEquals(FOG, image.getRGB(50, 120));
        assertEquals(FOG, image.getRGB(0, 120));
        // Ten blood brings up the hunger vignette within four ticks.
        VampireMod.data(player).m_128405_("Blood", 10);
        Host.ticks(4);
        image = MC.renderFrame(0, 0, 0).gui();
        // A 22 px band, reddest at the edge.
        assertTrue((image.getRGB(0, 120) & 0xFF) < (image.getRGB(10, 120) & 0xFF));
        assertTrue((image.getRGB(10, 120) & 0xFF) < 0xFF);
        assertEquals(FOG, image.getRGB(22, 120));
    }

    @Test
    void settingsAndAHelmetTurnTheEffectsOff() {
        ServerPlayer player = vampire("Plain");
        VampireMod.data(player).m_128405_("Blood", 10);
        double upright = headFront();
        // All three settings are turned off together, and every result is captured before they are
        // restored, so the single assertion below cannot leave them off for other tests.
        VrakhirClientConfig.VAMPIRE_APPEARANCE.set(false);
        VrakhirClientConfig.FEED_ANIMATION.set(false);
        VrakhirClientConfig.HUNGER_EFFECTS.set(false);
        feed(player);
        boolean eyes = !drawn("white_concrete.png").isEmpty();
        double front = headFront();
        var frame = MC.renderFrame(0, 0, 0);
        VrakhirClientConfig.VAMPIRE_APPEARANCE.set(true);
        VrakhirClientConfig.FEED_ANIMATION.set(true);
        VrakhirClientConfig.HUNGER_EFFECTS.set(true);
        assertTrue(!eyes && front == upright && frame.pitch() == 0 && frame.gui().getRGB(0, 120) == FOG);
        // With all settings back on, the hunter helmet alone must hide the eyes.
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(VampireMod.HUNTER_HELMET.get()));
        Host.ticks(1);
        assertEquals(List.of(), drawn("white_concrete.png"));
    }
}
