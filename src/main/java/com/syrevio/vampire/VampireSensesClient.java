/*
 * Plays the heartbeat on the client at a rate set by the latest preysense distance. accept stores
 * each packet and stamps it with the local tick clock. The end-of-tick handler then either plays a
 * beat on schedule or silences it when any gating condition fails. All state is static, and logout
 * resets it.
 */
package com.syrevio.vampire;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT)
public final class VampireSensesClient {
    /**
     * -1 means no prey. Any value outside 0..RANGE, or not finite, is stored as -1 too.
     */
    private static float distance = -1;
    /**
     * lastPacket starts at -100, so before any packet the age is at least 100 and fresh() rejects
     * it.
     */
    private static int clock, lastPacket = -100, nextBeat;
    private static ResourceLocation dimension;
    private static SimpleSoundInstance sound;

    public static void accept(VampireNetwork.Preysense packet) {
        // For example, 15.0 (beyond RANGE 12) or NaN becomes -1, while 6.5 is kept.
        distance = Float.isFinite(packet.distance()) && packet.distance() >= 0
                && packet.distance() <= VampireSensesRules.RANGE ? packet.distance() : -1;
        dimension = packet.dimension();
        lastPacket = clock;
    }

    /**
     * Resetting nextBeat to the current clock makes the first beat play right away once the
     * conditions hold again.
     */
    private static void silence() {
        if (sound != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(sound);
            sound = null;
        }
        nextBeat = clock;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        clock++;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Any failing condition silences the heartbeat. A packet older than 20 ticks, or one from
        // another dimension, counts as no reading.
        if (player == null || mc.f_91073_ == null || !player.m_6084_() || player.m_5833_() || player.m_5803_()
                || mc.m_91104_() || mc.f_91080_ != null || VampireAtmosphereClient.ownsHeartbeat()
                || !VrakhirClientConfig.HEARTBEAT.get() || VrakhirClientConfig.HEARTBEAT_VOLUME.get() == 0
                || VampireHud.snapshot == null || !VampireHud.snapshot.vampire()
                || VampireHud.snapshot.blood() == 0 || BatForm.active(player)
                || distance < 0 || !VampireSensesRules.fresh(clock - lastPacket)
                || !mc.f_91073_.m_46472_().m_135782_().equals(dimension)) {
            silence();
            return;
        }
        int interval = VampireSensesRules.interval(distance);
        // Taking the minimum lets a closer prey pull a pending beat forward. At clock 100 with
        // nextBeat 140, a new interval of 14 moves it to 114.
        nextBeat = Math.min(nextBeat, clock + interval);
        if (clock >= nextBeat) {
            // The last factor is 0.32 scaled by the HEARTBEAT_VOLUME percentage, so 50 gives 0.16.
            sound = SimpleSoundInstance.m_119755_(VampireSenses.HEARTBEAT.get(), 1f, 0.32f * VrakhirClientConfig.HEARTBEAT_VOLUME.get() / 100f);
            mc.m_91106_().m_120367_(sound);
            nextBeat = clock + interval;
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears the stamps and the reading so that nothing from the old session counts in the
        // next one.
        silence(); distance = -1; dimension = null; clock = 0; lastPacket = -100; nextBeat = 0;
    }
}
