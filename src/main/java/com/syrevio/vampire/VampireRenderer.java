/*
 * Draws the mod's vampire mobs with a styled humanoid model plus armor and held-item layers,
 * choosing arm poses from the held items on every frame and the texture by entity type. The nested
 * Client class registers this renderer with a style argument for the vampire, blood moon and elder
 * types, and separate renderers for the hunter and lord types.
 */
package com.syrevio.vampire;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class VampireRenderer extends HumanoidMobRenderer<VampireEntity, HumanoidModel<VampireEntity>> {
    private static final ResourceLocation SKIN =
            new ResourceLocation("elvynvampire", "textures/entity/vampire.png");

    public VampireRenderer(EntityRendererProvider.Context context) {
        // The one-argument form uses model style 0.
        this(context, 0);
    }

    public VampireRenderer(EntityRendererProvider.Context context, int style) {
        // style is passed straight to DetailedHumanoidModel, and 0.5 is the shadow radius.
        super(context, new DetailedHumanoidModel<>(style), 0.5F);
        // Armor is drawn with two plain humanoid models baked from the context instead of the
        // styled body model.
        this.m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)), context.m_266367_()));
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public void m_7392_(VampireEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // Arm poses are recomputed from held items every frame, before super draws. For the
        // offhand arm, blocking takes precedence and gives BLOCK ahead of the item check.
        this.f_115290_.f_102816_ = entity.m_21205_().m_41619_() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
        this.f_115290_.f_102815_ = entity.m_21254_() ? HumanoidModel.ArmPose.BLOCK
                : entity.m_21206_().m_41619_() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(VampireEntity entity) {
        // Only ElderVampireEntity instances get the elder texture; every other vampire, blood moon
        // ones included, uses SKIN.
        return entity instanceof ElderVampireEntity
                ? new ResourceLocation("elvynvampire", "textures/entity/elder_vampire.png")
                : SKIN;
    }

    @Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Client {
        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            // Plain vampires go through the one-argument constructor and therefore get style 0.
            event.registerEntityRenderer(VampireEntities.VAMPIRE.get(), VampireRenderer::new);
            event.registerEntityRenderer(VampireEntities.BLOOD_MOON.get(), context -> new VampireRenderer(context, 3));
            // Elder vampires use the same model style as blood moon vampires.
            event.registerEntityRenderer(VampireEntities.ELDER.get(), context -> new VampireRenderer(context, 3));
            event.registerEntityRenderer(VampireEntities.HUNTER.get(), VampireHunterRenderer::new);
            event.registerEntityRenderer(VampireEntities.LORD.get(), VampireLordRenderer::new);
        }
    }
}
