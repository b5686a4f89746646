/*
 * Registers, on the client's mod bus only, item-model property predicates for the hunter armour
 * and crossbow, plus the renderer for the silver arrow entity. The crossbow predicates mirror the
 * standard crossbow's pulling, pull, firework and charged properties, so the model's overrides can
 * switch textures while the weapon is used and loaded.
 */
package com.syrevio.vampire;

import java.util.List;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Client item-property predicates and projectile renderer. */
@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.MOD)
public final class HunterWeaponClient {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Deferred to the main thread because the property registry is not safe to write from
        // parallel setup.
        event.enqueueWork(() -> {
            // All four armour pieces share one hunter_style property, whose value comes from
            // HunterClothing.style for the stack being rendered.
            for (var item : List.of(VampireMod.HUNTER_HELMET.get(),
                    VampireMod.HUNTER_COAT.get(), VampireMod.HUNTER_LEGGINGS.get(),
                    VampireMod.HUNTER_BOOTS.get()))
                ItemProperties.register(item, new ResourceLocation(
                                "elvynvampire", "hunter_style"),
                        (stack, level, entity, seed) -> HunterClothing.style(stack));
            var crossbow = VampireMod.HUNTER_CROSSBOW.get();
            // Returns 1 only while the holder is using this very stack and it is not yet charged.
            ItemProperties.register(crossbow, new ResourceLocation("pulling"),
                    (stack, level, entity, seed) -> entity != null
                            && entity.m_6117_()
                            && entity.m_21211_() == stack
                            && !CrossbowItem.m_40932_(stack) ? 1.0F : 0.0F);
            ItemProperties.register(crossbow, new ResourceLocation("pull"),
                    (stack, level, entity, seed) -> {
                        if (entity == null
                                || entity.m_21211_() != stack
                                || CrossbowItem.m_40932_(stack)) return 0.0F;
                        // Elapsed use ticks divided by the charge time. With a use duration of 28
                        // and 18 ticks remaining, 10 ticks have passed, and a charge time of 25
                        // gives 0.4.
                        return (float) (stack.m_41779_()
                                - entity.m_21212_())
                                / CrossbowItem.m_40939_(stack);
                    });
            // Returns 1 when a projectile of item Items.f_42688_ is loaded.
            ItemProperties.register(crossbow, new ResourceLocation("firework"),
                    (stack, level, entity, seed) -> CrossbowItem
                            .m_40871_(stack, Items.f_42688_)
                            ? 1.0F : 0.0F);
            ItemProperties.register(crossbow, new ResourceLocation("charged"),
                    (stack, level, entity, seed) -> CrossbowItem.m_40932_(stack) ? 1.0F : 0.0F);
        });
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(VampireEntities.SILVER_ARROW.get(),
                (ctx) -> new ArrowRenderer<SilverArrowEntity>(ctx) {
                    @Override
                    public ResourceLocation m_5478_(SilverArrowEntity arrow) {
                        return new ResourceLocation("minecraft",
                                "textures/entity/projectiles/arrow.png");
                    }
                });
    }
}
