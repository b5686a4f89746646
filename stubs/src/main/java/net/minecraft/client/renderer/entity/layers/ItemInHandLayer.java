// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Draws each held item as a flat quad at the hand, with the item's texture. */
public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public ItemInHandLayer(RenderLayerParent<T, M> parent, ItemInHandRenderer renderer) { super(parent); }
    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partial, float age, float headYaw, float headPitch) {
        // The main hand always goes on the right arm. Minecraft swaps hands for left-handed
        // entities.
        draw(pose, buffers, light, entity.m_21205_(), HumanoidArm.RIGHT);
        draw(pose, buffers, light, entity.m_21206_(), HumanoidArm.LEFT);
    }
    private void draw(PoseStack pose, MultiBufferSource buffers, int light, ItemStack stack, HumanoidArm arm) {
        if (stack.m_41619_() || !(m_117386_() instanceof HumanoidModel<?> model)) return;
        pose.m_85836_();
        model.m_6002_(arm, pose);
        var key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Each item, blocks too, is one flat square from textures/item. Minecraft draws its baked
        // model.
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(new ResourceLocation(key.namespace(), "textures/item/" + key.path() + ".png")));
        var p = pose.m_85850_().m_252922_();
        float[][] corners = {{-0.25F, 0.5F}, {0.25F, 0.5F}, {0.25F, 1.0F}, {-0.25F, 1.0F}};
        for (float[] c : corners) consumer.m_252986_(p, c[0], c[1], -0.1F).m_6122_(255, 255, 255, 255).m_7421_(c[0] + 0.25F, c[1] - 0.5F).m_85969_(light).m_5752_();
        pose.m_85849_();
    }
}
