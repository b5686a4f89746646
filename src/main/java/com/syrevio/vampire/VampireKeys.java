/*
 * Declares the client key mappings for feeding, the guide, the power menu and each power,
 * registers them, and turns their presses into actions. The outer class is subscribed on the MOD
 * bus and handles RegisterKeyMappingsEvent. The nested InputEvents class is on the FORGE bus and
 * reads the same static mappings at the end of each client tick. Power and feed presses become
 * VampireNetwork requests to the server, while guide and menu presses open screens locally. The
 * label methods let other client code show the name of the key currently bound to an action.
 */
package com.syrevio.vampire;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client key bindings and their input processing. */
@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VampireKeys {
    /**
     * Built inline rather than through powerKey, but with the same conflict context, key type and
     * category, so it sits in the same controls group as the power keys.
     */
    private static final KeyMapping FEED = new KeyMapping("key.elvynvampire.feed",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, "key.categories.elvynvampire");
    /** Every power binds its own key. */
    private static final KeyMapping DISGUISE = powerKey("disguise", GLFW.GLFW_KEY_O);
    private static final KeyMapping MIST = powerKey("mist", GLFW.GLFW_KEY_X);
    private static final KeyMapping DASH = powerKey("dash", GLFW.GLFW_KEY_R);
    private static final KeyMapping HEAL = powerKey("heal", GLFW.GLFW_KEY_H);
    private static final KeyMapping SENSE = powerKey("sense", GLFW.GLFW_KEY_B);
    private static final KeyMapping SHIELD = powerKey("shield", GLFW.GLFW_KEY_J);
    private static final KeyMapping BAT = powerKey("bat", GLFW.GLFW_KEY_Z);
    private static final KeyMapping AUTO = powerKey("auto", GLFW.GLFW_KEY_N);
    private static final KeyMapping GUIDE = powerKey("guide", GLFW.GLFW_KEY_P);
    private static final KeyMapping MENU = powerKey("menu", GLFW.GLFW_KEY_K);
    private static final KeyMapping STATUS = powerKey("status", GLFW.GLFW_KEY_G);

    /**
     * Each mapping's translation key is "key.elvynvampire." plus the name, so "dash" gives
     * "key.elvynvampire.dash".
     */
    private static KeyMapping powerKey(String name, int defaultKey) {
        return new KeyMapping("key.elvynvampire." + name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
                defaultKey, "key.categories.elvynvampire");
    }

    /** The bound bat key's translated name. */
    public static Component batKeyLabel() {
        return BAT.m_90863_();
    }

    /** The bound feed key's translated name. */
    public static Component feedKeyLabel() {
        return FEED.m_90863_();
    }

    /**
     * The bound key's name for a runner position's direct power key (positions 0, 1, 2, 3 → dash, heal, sense, shield).
     * Any other position returns an empty component.
     */
    public static Component abilityKeyLabel(int position) {
        // These positions are not the AbilityRequest numbering used in tick: SENSE is position 2
        // here but sends index 3 there.
        return switch (position) {
            case 0 -> DASH.m_90863_();
            case 1 -> HEAL.m_90863_();
            case 2 -> SENSE.m_90863_();
            case 3 -> SHIELD.m_90863_();
            default -> Component.m_237119_();
        };
    }

    /**
     * All twelve mappings are registered here, including FEED, which is not made through powerKey.
     */
    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(DISGUISE);
        event.register(MIST);
        event.register(BAT);
        event.register(FEED);
        event.register(DASH);
        event.register(HEAL);
        event.register(STATUS);
        event.register(SENSE);
        event.register(SHIELD);
        event.register(MENU);
        event.register(AUTO);
        event.register(GUIDE);
    }

    /**
     * Kept as a separate nested class because input handling listens on the FORGE bus, while
     * registration above listens on the MOD bus.
     */
    @Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class InputEvents {
        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            // Handles only the END phase, so each tick's presses are processed once rather than
            // once per phase.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            Minecraft mc = Minecraft.m_91087_();

            boolean feed = false;
            // Calling m_90859_ until it returns false drains every pending true result, so several
            // presses within one tick become a single feed action.
            while (FEED.m_90859_()) {
                feed = true;
            }

            // Direct power keys, by power-list index.
            KeyMapping[] powerKeys = {DASH, HEAL, STATUS, SENSE, SHIELD, AUTO, BAT, MIST, DISGUISE};
            // The array position i is the index sent in AbilityRequest, so DASH sends 0, SENSE
            // sends 3 and BAT sends 6; reordering the array changes which power the server is
            // asked for.
            for (int i = 0; i < powerKeys.length; i++) {
                boolean pressed = false;
                while (powerKeys[i].m_90859_()) {
                    pressed = true;
                }
                // The loop drains each key even when the send conditions fail, so a press made
                // while they fail is discarded rather than sent on a later tick.
                if (pressed && mc.f_91074_ != null && mc.f_91080_ == null && !mc.m_91104_()) {
                    VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.AbilityRequest(i));
                }
            }

            boolean guide = false;
            while (GUIDE.m_90859_()) {
                guide = true;
            }
            // Unlike the power and feed sends, opening the guide does not check m_91104_.
            if (guide && mc.f_91074_ != null && mc.f_91080_ == null) {
                mc.m_91152_(new VampireGuideScreen());
            }

            // The power menu opens only for vampires.
            boolean openMenu = false;
            while (MENU.m_90859_()) {
                openMenu = true;
            }
            // Also requires a HUD snapshot marked vampire; with no snapshot yet received, the menu
            // key does nothing.
            if (openMenu && mc.f_91074_ != null && mc.f_91080_ == null
                    && VampireHud.snapshot != null && VampireHud.snapshot.vampire()) {
                mc.m_91152_(new VampireScreen());
            }

            // The feed request is sent after the power requests of the same tick, because FEED is
            // drained first but only acted on here.
            if (feed && mc.f_91074_ != null && mc.f_91080_ == null && !mc.m_91104_()) {
                VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.FeedRequest());
            }
        }
    }
}
