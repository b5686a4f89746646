// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.projectile.AbstractArrow;

/** Two crossed quads along the arrow's flight, with its texture. */
public abstract class ArrowRenderer<T extends AbstractArrow> extends EntityRenderer<T> {
    public ArrowRenderer(EntityRendererProvider.Context context) { super(context); }
    @Override public void m_7392_(T arrow, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(arrow.m_146908_() - 90));
        pose.m_252781_(Axis.f_252403_.m_252977_(arrow.m_146909_()));
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(m_5478_(arrow)));
        // Only two unit-length quads are drawn. Minecraft also scales by 0.05625, tilts 45
        // degrees, draws four crossed quads plus tail ends, and interpolates rotation by partial.
        for (int i = 0; i < 2; i++) {
            pose.m_252781_(Axis.f_252529_.m_252977_(90));
            var p = pose.m_85850_().m_252922_();
            consumer.m_252986_(p, -0.5F, -0.06F, 0).m_6122_(255, 255, 255, 255).m_7421_(0, 0).m_85969_(light).m_5752_();
            consumer.m_252986_(p, 0.5F, -0.06F, 0).m_6122_(255, 255, 255, 255).m_7421_(0.5F, 0).m_85969_(light).m_5752_();
            consumer.m_252986_(p, 0.5F, 0.06F, 0).m_6122_(255, 255, 255, 255).m_7421_(0.5F, 0.16F).m_85969_(light).m_5752_();
            consumer.m_252986_(p, -0.5F, 0.06F, 0).m_6122_(255, 255, 255, 255).m_7421_(0, 0.16F).m_85969_(light).m_5752_();
        }
        pose.m_85849_();
    }
}
