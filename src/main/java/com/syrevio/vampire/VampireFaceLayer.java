/*
 * Client render layer that draws a vampire face onto player models: two tinted eye quads, and two
 * tapered fang quads whenever the fang amount is above zero. All quads use a plain white texture
 * and get their color from vertex colors. Registration attaches one layer to each player skin
 * renderer during the mod-bus AddLayers event. For every frame, the player's vampire state,
 * hunger, awakening counter and fang amount are looked up in VampireAppearanceClient by UUID.
 */
package com.syrevio.vampire;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class VampireFaceLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * A white texture is used so that the vertex colors alone produce the eye and fang tints.
     */
    private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "textures/block/white_concrete.png");

    public VampireFaceLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, float walk, float speed, float partial, float age, float yaw, float pitch) {
        // Nothing is drawn if any condition fails, including a non-empty head slot or a false
        // visibility flag on the head part.
        if (!VrakhirClientConfig.VAMPIRE_APPEARANCE.get() || !VampireAppearanceClient.vampire(player.m_20148_()) || !player.m_6084_() || player.m_20145_() || player.m_5833_() || BatForm.active(player) || !player.m_6844_(EquipmentSlot.HEAD).m_41619_() || !m_117386_().f_102808_.f_104207_) return;
        // Paired with the pop at the end. m_104299_ applies the head part's transform, so the
        // quads follow the head as it moves.
        pose.m_85836_();
        m_117386_().f_102808_.m_104299_(pose);
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(WHITE));
        float hunger = VampireAppearanceClient.hunger(player.m_20148_());
        int wake = VampireAppearanceClient.awakening(player.m_20148_());
        // With effects enabled and wake above 0, emerge rises from 0 to 1 over 25 ticks. For
        // example, wake 60 with partial 0 gives 0, wake 48 with partial 0.5 gives 12.5 / 25 = 0.5,
        // and from wake 35 onward it is clamped to 1.
        float emerge = VrakhirClientConfig.TRANSFORMATION_EFFECTS.get() && wake > 0 ? Math.min(1.0f, (60 - wake + partial) / 25.0f) : 1.0f;
        // Hunger 0 gives red 180 and green 24, and hunger 1 gives red 255 and green 0; both are
        // then scaled by emerge, while blue stays at 32.
        int red = (int) ((180.0f + 75.0f * hunger) * emerge);
        int green = (int) (24.0f * (1.0f - hunger) * emerge);
        // 0xF000F0 is the packed full-brightness light value, so the eyes glow while the player is
        // hungry or awakening; otherwise they use the scene light.
        int eyeLight = hunger > 0.0f || wake > 0 ? 0xF000F0 : light;
        // Coordinates are in model pixels and are divided by 16 in quad. The two eyes mirror each
        // other around x = 0 and have no taper.
        quad(pose, vertices, -2.25f, -1.25f, -4.10f, -3.25f, 0.0f, red, green, 32, eyeLight);
        quad(pose, vertices, 1.25f, 2.25f, -4.10f, -3.25f, 0.0f, red, green, 32, eyeLight);
        float amount = VampireAppearanceClient.fangAmount(player.m_20148_(), partial);
        if (amount > 0.0f) {
            // Each fang starts at y -1.65 and grows by up to 1.40 as amount reaches 1; for
            // example, amount 0.5 puts the bottom edge at -0.95. The bottom edge is tapered 0.32
            // inward on each side, and the color is a fixed off-white lit by the scene light.
            quad(pose, vertices, -1.70f, -0.90f, -1.65f, -1.65f + 1.40f * amount, 0.32f, 245, 238, 218, light);
            quad(pose, vertices, 0.90f, 1.70f, -1.65f, -1.65f + 1.40f * amount, 0.32f, 245, 238, 218, light);
        }
        pose.m_85849_();
    }

    /**
     * Vertices are emitted top-left, bottom-left, bottom-right, top-right with matching texture
     * corners. Taper moves only the two bottom corners inward, and every quad shares the fixed
     * depth z of -0.285.
     */
    private static void quad(PoseStack stack, VertexConsumer v, float left, float right, float top, float bottom, float taper, int r, int g, int b, int light) {
        PoseStack.Pose pose = stack.m_85850_();
        float z = -0.285F;
        vertex(v, pose, left / 16.0F, top / 16.0F, z, 0.0F, 0.0F, r, g, b, light);
        vertex(v, pose, (left + taper) / 16.0F, bottom / 16.0F, z, 0.0F, 1.0F, r, g, b, light);
        vertex(v, pose, (right - taper) / 16.0F, bottom / 16.0F, z, 1.0F, 1.0F, r, g, b, light);
        vertex(v, pose, right / 16.0F, top / 16.0F, z, 1.0F, 0.0F, r, g, b, light);
    }

    private static void vertex(VertexConsumer v, PoseStack.Pose p, float x, float y, float z, float u, float w, int r, int g, int b, int light) {
        // Each vertex gets full alpha, no overlay, the given light, and a normal pointing along
        // -z, transformed by the pose's normal matrix.
        v.m_252986_(p.m_252922_(), x, y, z).m_6122_(r, g, b, 255).m_7421_(u, w).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(p.m_252943_(), 0.0F, 0.0F, -1.0F).m_5752_();
    }

    @Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers event) {
            // Each skin renderer gets its own layer instance, and a null renderer lookup is
            // skipped.
            for (String skin : event.getSkins()) {
                PlayerRenderer renderer = event.getSkin(skin);
                if (renderer != null) renderer.m_115326_(new VampireFaceLayer(renderer));
            }
        }
    }
}
