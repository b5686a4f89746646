package com.syrevio.vampire;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT)
public final class VampireAppearanceClient {
    /**
     * A player's presence in FEED_TICKS is what makes vampire() true. Its value is the feed
     * countdown, kept within 0..20.
     */
    private static final Map<UUID, Integer> FEED_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> BLOOD = new HashMap<>();
    private static final Map<UUID, Integer> AWAKENING = new HashMap<>();

    /** Hunger intensity from 0 to 1 as the player's blood falls below 25. */
    public static float hunger(UUID player) {
        // Example: blood 10 gives (25 - 10) / 25 = 0.6. Blood of 25 or more gives 0. An unknown
        // player defaults to 100 blood, so the result is 0.
        return VrakhirClientConfig.HUNGER_EFFECTS.get()
                ? Math.max(0.0F, (25 - BLOOD.getOrDefault(player, 100)) / 25.0F) : 0.0F;
    }

    /** Awakening ticks the player has left. */
    public static int awakening(UUID player) {
        return AWAKENING.getOrDefault(player, 0);
    }

    public static void accept(VampireNetwork.Appearance message) {
        if (message.vampire()) {
            // Blood is clamped to 0..100 and awakening to 0..60. A non-vampire message removes all
            // three entries, so vampire() turns false.
            BLOOD.put(message.player(), Math.max(0, Math.min(100, message.blood())));
            AWAKENING.put(message.player(), Math.max(0, Math.min(60, message.awakening())));
        } else {
            BLOOD.remove(message.player());
            AWAKENING.remove(message.player());
        }
        if (message.vampire()) FEED_TICKS.put(message.player(), Math.max(0, Math.min(20, message.feedTicks())));
        else FEED_TICKS.remove(message.player());
    }

    public static boolean vampire(UUID player) {
        return FEED_TICKS.containsKey(player);
    }

    public static float fangAmount(UUID player, float partialTick) {
        float remaining = FEED_TICKS.getOrDefault(player, 0) - partialTick;
        // 0..20: eased in over 3 on the way up, and out over 4 on the way
        // back down, so the fangs never snap open or shut
        return Math.max(0.0F, Math.min(1.0F, Math.min(remaining / 4.0F, (20.0F - remaining) / 3.0F)));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Counts down once per tick, only in the END phase, and not while the game is paused.
        // Values stop at zero.
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) return;
        FEED_TICKS.replaceAll((uuid, ticks) -> Math.max(0, ticks - 1));
        AWAKENING.replaceAll((uuid, ticks) -> Math.max(0, ticks - 1));
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears every entry so no player state carries into the next connection.
        FEED_TICKS.clear();
        BLOOD.clear();
        AWAKENING.clear();
    }
}
