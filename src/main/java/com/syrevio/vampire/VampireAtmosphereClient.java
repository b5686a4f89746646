/*
 * Drives the local player's heartbeat sound, full-screen tints and a feeding tilt of rendered
 * players. tick advances a private clock only while every check passes and plays a beat when the
 * clock reaches nextBeat; the spacing comes from AtmosphereRules.beatInterval of the HUD
 * snapshot's blood. When any check fails, silence stops the beat and rearms the schedule. overlay
 * reads awakening ticks from VampireAppearanceClient and blood from VampireHud.snapshot. lean and
 * unlean must see the same PoseStack object in their Pre and Post events, since POSES pairs each
 * push with its pop. logout resets the clock, the schedule and POSES.
 */
package com.syrevio.vampire;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side heartbeat, screen overlays and feeding lean (see
 * {@link AtmosphereRules} for the math behind them).
 */
@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT)
public final class VampireAtmosphereClient {
    /**
     * Counts only ticks on which the heartbeat is allowed, so it stands still while silenced and
     * nextBeat is measured against it alone.
     */
    private static int clock;
    private static int nextBeat;
    /**
     * Kept so the previous beat can be stopped before a new one starts, and on silence.
     */
    private static SimpleSoundInstance beat;

    /** Pose stacks pushed by lean — only these are popped. */
    private static final Set<PoseStack> POSES =
            Collections.newSetFromMap(new IdentityHashMap<>());

    /** Whether awakening or low blood currently calls for the heartbeat. */
    static boolean ownsHeartbeat() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null) return false;
        // Awakening is read per UUID from VampireAppearanceClient, while blood comes from the HUD
        // snapshot; each branch has its own config switch.
        return (VrakhirClientConfig.TRANSFORMATION_EFFECTS.get()
                        && VampireAppearanceClient.awakening(local.m_20148_()) > 0)
                || (VrakhirClientConfig.HUNGER_EFFECTS.get()
                        && VampireHud.snapshot != null && VampireHud.snapshot.vampire()
                        && VampireHud.snapshot.blood() <= 25);
    }

    private static void silence() {
        if (beat != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(beat);
            beat = null;
        }
        // Rearms the beat at once: on the next allowed tick clock becomes nextBeat + 1, the min
        // keeps nextBeat, and clock >= nextBeat plays a beat.
        nextBeat = clock;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer local = mc.f_91074_;
        // A heartbeat volume of 0 also counts as a failed check, so the beat stops instead of
        // playing silently.
        if (local == null || !local.m_6084_() || local.m_5833_()
                || local.m_5803_() || BatForm.active(local)
                || mc.m_91104_() || mc.f_91080_ != null || !ownsHeartbeat()
                || VrakhirClientConfig.HEARTBEAT_VOLUME.get() == 0) {
            silence();
            return;
        }
        clock++;
        // A missing snapshot counts as 0 blood.
        int blood = VampireHud.snapshot == null ? 0 : VampireHud.snapshot.blood();
        int interval = AtmosphereRules.beatInterval(blood);
        // A change in blood may pull the next beat forward, never push it back
        nextBeat = Math.min(nextBeat, clock + interval);
        // Example: at clock 100 with nextBeat 110, a drop of interval to 5 moves nextBeat to 105.
        if (clock >= nextBeat) {
            if (beat != null) mc.m_91106_().m_120399_(beat);
            // The last argument is 0.4 scaled by HEARTBEAT_VOLUME / 100, so a setting of 50 gives
            // 0.2.
            beat = SimpleSoundInstance.m_119755_(VampireSenses.HEARTBEAT.get(), 1.0F,
                    0.4F * VrakhirClientConfig.HEARTBEAT_VOLUME.get() / 100.0F);
            mc.m_91106_().m_120367_(beat);
            nextBeat = clock + interval;
        }
    }

    @SubscribeEvent
    public static void overlay(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer local = mc.f_91074_;
        if (local == null || !local.m_6084_() || local.m_5833_()
                || mc.f_91066_.f_92062_ || mc.f_91080_ != null || BatForm.active(local)) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        int awakening = VampireAppearanceClient.awakening(local.m_20148_());
        if (VrakhirClientConfig.TRANSFORMATION_EFFECTS.get() && awakening > 0)
            graphics.m_280509_(0, 0, width, height, AtmosphereRules.fadeAlpha(awakening) << 24);

        if (VrakhirClientConfig.HUNGER_EFFECTS.get() && VampireHud.snapshot != null
                && VampireHud.snapshot.vampire()) {
            float amount = AtmosphereRules.hunger(VampireHud.snapshot.blood());
            // Example: a 320 by 240 screen gives min(22, 30) = 22 rings.
            int band = Math.min(22, Math.min(width, height) / 8);
            for (int i = 0; i < band; i++) {
                // Alpha falls linearly from 60 * amount at the edge toward 0 at the inner ring;
                // amount 0.5, band 22, i 11 gives (int) 15.0 = 15.
                int alpha = (int) (60.0F * amount * (1.0F - i / (float) band));
                int color = alpha << 24 | 0x65_0C_21;
                // The four calls outline a rectangle inset by i on each side, so the rings overlap
                // toward the screen edge.
                graphics.m_280656_(i, width - i - 1, i, color);
                graphics.m_280656_(i, width - i - 1, height - i - 1, color);
                graphics.m_280315_(i, i, height - i - 1, color);
                graphics.m_280315_(width - i - 1, i, height - i - 1, color);
            }
        }
    }

    /** Tilts a feeding player's body forward while the fangs are out. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void lean(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        if (!VrakhirClientConfig.FEED_ANIMATION.get()) return;
        if (!player.m_6084_() || player.m_20145_() || player.m_5833_()
                || player.m_20159_() || player.m_6069_() || BatForm.active(player)) return;
        float fang = VampireAppearanceClient.fangAmount(player.m_20148_(), event.getPartialTick());
        // Returning here, before the push, leaves nothing in POSES for unlean to pop.
        if (fang <= 0.0F) return;
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        POSES.add(pose);
        // The tilt is wrapped between rotations by minus and plus the body yaw, so it acts in that
        // turned frame. Full fangs tilt 9 degrees.
        pose.m_252781_(Axis.f_252436_.m_252977_(-player.f_20883_));
        // Example: fang 0.5 tilts 4.5 degrees.
        pose.m_252781_(Axis.f_252529_.m_252977_(9.0F * fang));
        pose.m_252781_(Axis.f_252436_.m_252977_(player.f_20883_));
    }

    /** Only stacks pushed by lean are popped, so the stack stays balanced. */
    @SubscribeEvent
    public static void unlean(RenderPlayerEvent.Post event) {
        // The set compares by identity, and remove succeeds once per push, so a stack is never
        // popped twice.
        if (POSES.remove(event.getPoseStack())) event.getPoseStack().m_85849_();
    }

    /** Dips the first-person camera while feeding. */
    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !mc.f_91066_.m_92176_().m_90612_() || !VrakhirClientConfig.FEED_ANIMATION.get()) return;
        if (BatForm.active(mc.f_91074_)) return;
        // Full fangs add 2.5 degrees of pitch.
        event.setPitch(event.getPitch() + 2.5F
                * VampireAppearanceClient.fangAmount(mc.f_91074_.m_20148_(), (float) event.getPartialTick()));
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        silence();
        nextBeat = 0;
        clock = 0;
        // Drops any stack pushed without a matching Post event, so it cannot be popped after
        // reconnecting.
        POSES.clear();
    }
}
