// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/** Head, hat, body, arms and legs; the arm poses turn the arms when drawn. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_, hat, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    public ArmPose f_102815_ = ArmPose.EMPTY, f_102816_ = ArmPose.EMPTY;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head"); hat = root.m_171324_("hat"); f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm"); f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg"); f_102814_ = root.m_171324_("left_leg");
    }
    public void m_8009_(boolean visible) { for (ModelPart p : parts()) p.f_104207_ = visible; }
    public List<ModelPart> parts() { return List.of(f_102808_, hat, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_); }
    public void m_6002_(HumanoidArm arm, PoseStack pose) { (arm == HumanoidArm.RIGHT ? f_102811_ : f_102812_).m_104299_(pose); }
    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float age, float headYaw, float headPitch) {
        f_102808_.yRot = (float) Math.toRadians(headYaw);
        f_102808_.xRot = (float) Math.toRadians(headPitch);
        // Fixed angles per pose; Minecraft also swings the limbs with limbSwing and sets pose
        // rotations on more than one axis.
        f_102811_.xRot = f_102816_ == ArmPose.EMPTY ? 0 : f_102816_ == ArmPose.CROSSBOW_HOLD ? -1.5F : -0.3F;
        f_102812_.xRot = f_102815_ == ArmPose.EMPTY ? 0 : f_102815_ == ArmPose.BLOCK ? -0.9F : -0.3F;
    }
    /**
     * No color arguments, unlike Minecraft's renderToBuffer, so every part draws opaque white.
     */
    @Override public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay) { for (ModelPart p : parts()) p.m_104301_(pose, consumer, light, overlay); }

    public enum ArmPose { EMPTY, ITEM, BLOCK, CROSSBOW_HOLD }
}
