/*
 * Wraps the client render extensions of three effects so that an instance matching a power
 * signature reports itself invisible in the HUD and the inventory. Each wrapper captures the
 * extensions already in place and passes every call through to them. The visibility checks add one
 * extra test on top of the wrapped behaviour. Instances of the same effects that fail the test are
 * still shown.
 */
package com.syrevio.vampire;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Hides the icons of the effects granted as vampire powers, in the HUD and
 * the inventory alike, while leaving other instances of those effects shown.
 */
@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VampireEffectDisplay {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork defers the swaps to the main thread instead of the parallel setup thread.
        event.enqueueWork(() -> {
            hidePower(MobEffects.f_19603_, 1);
            hidePower(MobEffects.f_19611_, 0);
            hidePower(MobEffects.f_19596_, 1);
        });
    }

    private static void hidePower(MobEffect effect, int amplifier) {
        // Captured before the assignment below, so the wrapper delegates to what was in place, not
        // to itself.
        IClientMobEffectExtensions original = IClientMobEffectExtensions.of(effect);
        effect.effectRenderer = new IClientMobEffectExtensions() {
            // The amplifier is fixed per effect by hidePower, so an instance at any other
            // amplifier stays visible.
            private boolean hidden(MobEffectInstance instance) {
                // a power is an ambient instance at its amplifier with no particles and no icon
                return instance.m_19564_() == amplifier && instance.m_19571_()
                        && !instance.m_19572_() && !instance.m_19575_();
            }

            @Override
            public boolean isVisibleInInventory(MobEffectInstance instance) {
                // A hidden instance returns false without asking the wrapped extensions.
                return !hidden(instance) && original.isVisibleInInventory(instance);
            }

            @Override
            public boolean isVisibleInGui(MobEffectInstance instance) {
                return !hidden(instance) && original.isVisibleInGui(instance);
            }

            @Override
            public boolean renderInventoryIcon(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen,
                    GuiGraphics graphics, int x, int y, int blitOffset) {
                // Rendering passes through unchanged; only the two visibility checks hide
                // anything.
                return original.renderInventoryIcon(instance, screen, graphics, x, y, blitOffset);
            }

            @Override
            public boolean renderInventoryText(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen,
                    GuiGraphics graphics, int x, int y, int blitOffset) {
                return original.renderInventoryText(instance, screen, graphics, x, y, blitOffset);
            }

            @Override
            public boolean renderGuiIcon(MobEffectInstance instance, Gui gui, GuiGraphics graphics, int x, int y,
                    float z, float alpha) {
                return original.renderGuiIcon(instance, gui, graphics, x, y, z, alpha);
            }
        };
    }
}
