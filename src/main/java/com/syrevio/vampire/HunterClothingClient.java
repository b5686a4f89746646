/*
 * Provides the client hook that chooses the model for the clothing. Every slot except the head
 * reuses one lazily built DetailedHumanoidModel, while the head keeps the renderer's own model. On
 * each call the shared model copies three fields and six part states from the original model. It
 * then resets a flag across its parts, switches f_104207_ back on only for the parts that slot
 * needs, and sets two float fields on each shown part before returning it.
 */
package com.syrevio.vampire;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class HunterClothingClient {
    public static void initialize(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // The model is built once per extension instance and then reused for every slot. Its
            // second constructor argument comes from whichever slot causes the first build.
            private DetailedHumanoidModel<LivingEntity> model;

            @Override
            public Model getGenericArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) { return getHumanoidArmorModel(living, stack, slot, original); }

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                if (slot == EquipmentSlot.HEAD) return original;
                // The second argument is 0 for the chest, 1 for the legs and 2 for any other slot.
                if (model == null) model = new DetailedHumanoidModel<>(1, slot == EquipmentSlot.CHEST ? 0 : slot == EquipmentSlot.LEGS ? 1 : 2);
                // Copying from original on every call makes the shared instance reflect the
                // current call rather than whatever the previous caller left in it.
                model.f_102608_ = original.f_102608_;
                model.f_102609_ = original.f_102609_;
                model.f_102610_ = original.f_102610_;
                model.f_102808_.m_104315_(original.f_102808_);
                model.f_102810_.m_104315_(original.f_102810_);
                model.f_102811_.m_104315_(original.f_102811_);
                model.f_102812_.m_104315_(original.f_102812_);
                model.f_102813_.m_104315_(original.f_102813_);
                model.f_102814_.m_104315_(original.f_102814_);
                // This runs before the per-slot lines, so every call starts from the same part
                // state no matter which slot came before.
                model.m_8009_(false);
                if (slot == EquipmentSlot.CHEST) { model.f_102810_.f_104207_ = true; model.f_102811_.f_104207_ = true; model.f_102812_.f_104207_ = true; }
                if (slot == EquipmentSlot.LEGS) { model.f_102810_.f_104207_ = true; model.f_102813_.f_104207_ = true; model.f_102814_.f_104207_ = true; }
                if (slot == EquipmentSlot.FEET) { model.f_102813_.f_104207_ = true; model.f_102814_.f_104207_ = true; }
                model.f_102810_.f_233555_ = model.f_102810_.f_233553_ = 1.07f;
                model.f_102811_.f_233555_ = model.f_102811_.f_233553_ = model.f_102812_.f_233555_ = model.f_102812_.f_233553_ = 1.07f;
                // Feet use 1.12 on the two leg parts, while other slots use 1.06; the body and arm
                // parts always get 1.07.
                float legScale = slot == EquipmentSlot.FEET ? 1.12f : 1.06f;
                model.f_102813_.f_233555_ = model.f_102813_.f_233553_ = model.f_102814_.f_233555_ = model.f_102814_.f_233553_ = legScale;
                return model;
            }
        });
    }
}
