// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

/** Turns to the body's yaw, flips into model space, draws the model with its texture, then the layers. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadow) { super(context); f_115290_ = model; }
    public M getModel() { return f_115290_; }
    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }
    protected void m_7546_(T entity, PoseStack pose, float partial) {}
    @Override public void m_7392_(T entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // Unlike Minecraft, body yaw is not interpolated, and no death or sleep turns are added.
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - entity.f_20883_));
        pose.m_85841_(-1, -1, 1);
        m_7546_(entity, pose, partial);
        pose.m_252880_(0, -1.501F, 0);
        float headYaw = entity.f_20885_ - entity.f_20883_;
        // Limb swing stays 0 and the hurt tint never shows, unlike Minecraft.
        f_115290_.setupAnim(entity, 0, 0, entity.f_19797_ + partial, headYaw, entity.m_146909_());
        f_115290_.renderToBuffer(pose, buffers.m_6299_(RenderType.m_110458_(m_5478_(entity))), light, OverlayTexture.f_118083_);
        for (RenderLayer<T, M> layer : layers) layer.m_6494_(pose, buffers, light, entity, 0, 0, partial, entity.f_19797_ + partial, headYaw, entity.m_146909_());
        pose.m_85849_();
    }
}
