/*
 * Tells clients whether each server player should look like a vampire, with feeding and awakening
 * timers, by sending VampireNetwork.Appearance packets. A player counts as visible when m_6084_
 * holds, m_5833_ does not, no human disguise is active, and the player is either a full vampire or
 * has Transitioning set. The tick handler resends on a change and on every tenth f_19797_ value
 * while visible. Tracking events send directly to the viewer. Both maps are in memory, and
 * removing a player's LAST entry makes the next tick broadcast.
 */
package com.syrevio.vampire;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class VampireAppearance {
    /**
     * The last visibility sent per player; a missing entry forces a broadcast on the next tick.
     */
    private static final Map<UUID, Boolean> LAST = new HashMap<>();
    /**
     * The game time at which each player's feeding effect ends.
     */
    private static final Map<UUID, Long> FEED_UNTIL = new HashMap<>();

    private static boolean visible(ServerPlayer player) {
        return player.m_6084_() && !player.m_5833_() && !HumanDisguise.active(player)
                && (VampireMod.isFullVampire(player)
                || VampireMod.data(player).m_128471_("Transitioning"));
    }

    private static VampireNetwork.Appearance state(ServerPlayer player) {
        boolean vampire = visible(player);
        // The remaining feed ticks are clamped to 0 to 20. For example, fed at 500 and now at 512
        // gives 8, and a hidden player always gets 0.
        int ticks = vampire ? (int) Math.max(0, Math.min(20,
                FEED_UNTIL.getOrDefault(player.m_20148_(), 0L) - player.m_9236_().m_46467_())) : 0;
        // Blood is clamped to 0 to 100 and sent even when the player is not visible.
        int blood = Math.max(0, Math.min(100, VampireMod.data(player).m_128451_("Blood")));
        // The awakening ticks left are clamped to 0 to 60 and forced to 0 while hidden.
        int awakening = vampire ? (int) Math.max(0, Math.min(60,
                player.getPersistentData().m_128454_("VrakhirAwakeningUntil")
                        - player.m_9236_().m_46467_())) : 0;
        return new VampireNetwork.Appearance(player.m_20148_(), vampire, ticks, blood, awakening);
    }

    private static void broadcast(ServerPlayer player) {
        VampireNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), state(player));
    }

    public static void awaken(ServerPlayer player) {
        // The deadline is stored whether or not the player is visible, and state reports it only
        // once the player counts as visible.
        player.getPersistentData().m_128356_("VrakhirAwakeningUntil", player.m_9236_().m_46467_() + 60);
        broadcast(player);
    }

    public static void fed(ServerPlayer player) {
        // Feeding while hidden records nothing, so no stale timer appears when the player is later
        // revealed.
        if (!visible(player)) return;
        FEED_UNTIL.put(player.m_20148_(), player.m_9236_().m_46467_() + 20);
        // Setting LAST to true here matches what the next tick computes, so that tick does not
        // count it as a change and send again.
        LAST.put(player.m_20148_(), true);
        broadcast(player);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        boolean value = visible(player);
        Boolean old = LAST.put(player.m_20148_(), value);
        // resend on change, and every ten ticks while visible
        if (old == null || old != value || (value && player.f_19797_ % 10 == 0)) {
            // Dropping the feed deadline when the player turns hidden means a later reveal starts
            // with 0 feed ticks.
            if (!value) FEED_UNTIL.remove(player.m_20148_());
            broadcast(player);
        }
        Long end = FEED_UNTIL.get(player.m_20148_());
        // Expired deadlines are pruned here; state already clamps them to 0, so this only keeps
        // the map from growing.
        if (end != null && end <= player.m_9236_().m_46467_()) FEED_UNTIL.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer viewer
                && event.getTarget() instanceof ServerPlayer target) {
            VampireNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> viewer), state(target));
        }
    }

    @SubscribeEvent
    public static void untracking(PlayerEvent.StopTracking event) {
        if (event.getEntity() instanceof ServerPlayer viewer
                && event.getTarget() instanceof ServerPlayer target) {
            VampireNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer),
                    new VampireNetwork.Appearance(target.m_20148_(), false, 0));
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Only LAST is cleared, which is enough to force a broadcast on the first tick after
        // joining.
        LAST.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        LAST.remove(event.getEntity().m_20148_());
        FEED_UNTIL.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        LAST.remove(event.getEntity().m_20148_());
        FEED_UNTIL.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST.remove(event.getEntity().m_20148_());
        FEED_UNTIL.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        LAST.clear();
        FEED_UNTIL.clear();
    }
}
