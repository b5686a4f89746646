// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Draws each worn armour piece with the model its item's client extension gives and the texture its item names. */
public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A inner, outer;

    /**
     * The model manager is ignored. Minecraft uses it for the armour trim atlas.
     */
    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A inner, A outer, ModelManager models) { super(parent); this.inner = inner; this.outer = outer; }
    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partial, float age, float headYaw, float headPitch) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) continue;
            A base = slot == EquipmentSlot.LEGS ? inner : outer;
            // The armour model takes the wearer's pose and shows only the parts its slot covers.
            for (int i = 0; i < base.parts().size(); i++) base.parts().get(i).m_104315_(m_117386_().parts().get(i));
            base.m_8009_(false);
            for (ModelPart part : switch (slot) {
                case HEAD -> List.of(base.f_102808_, base.hat);
                case CHEST -> List.of(base.f_102810_, base.f_102811_, base.f_102812_);
                case LEGS -> List.of(base.f_102810_, base.f_102813_, base.f_102814_);
                default -> List.of(base.f_102813_, base.f_102814_);
            }) part.f_104207_ = true;
            Model model = IClientItemExtensions.of(stack).getGenericArmorModel(entity, stack, slot, base);
            String texture = armor.getArmorTexture(stack, entity, slot, null);
            // The fallback is always _layer_1. Minecraft uses _layer_2 for leggings.
            ResourceLocation location = new ResourceLocation(texture != null ? texture : "textures/models/armor/" + armor.material().m_6082_() + "_layer_1.png");
            // Only one plain pass is drawn. Minecraft's layer also adds dye colour, armour trims
            // and the enchantment glint.
            model.renderToBuffer(pose, buffers.m_6299_(RenderType.m_110458_(location)), light, OverlayTexture.f_118083_);
        }
    }
}
