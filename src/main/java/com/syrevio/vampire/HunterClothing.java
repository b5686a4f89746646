/*
 * Builds a wearable item whose look depends on an integer style stored on each stack. style()
 * reads that value and clamps it, and texture() turns it into one of three texture paths.
 * getArmorTexture and the tooltip both go through these two methods. styled() creates a stack with
 * a chosen style; stacks made without it fall back to style 0. The head slot is handled separately
 * with a fixed texture, and client model setup is handed to HunterClothingClient.
 */
package com.syrevio.vampire;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class HunterClothing extends ArmorItem {
    /**
     * One material is shared by every piece. Each per-type array is indexed by Type ordinal, so
     * its entries follow the declaration order of ArmorItem.Type.
     */
    private static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        @Override public int m_266425_(Type type) {
            return new int[] { 132, 192, 180, 156 }[type.ordinal()];
        }
        @Override public int m_7366_(Type type) { return new int[] { 2, 5, 4, 1 }[type.ordinal()]; }
        @Override public int m_6646_() { return 12; }
        @Override public SoundEvent m_7344_() { return SoundEvents.f_11678_; }
        @Override public Ingredient m_6230_() { return Ingredient.m_43929_(Items.f_42454_); }
        @Override public String m_6082_() { return "elvynvampire:hunter"; }
        @Override public float m_6651_() { return 0.0F; }
        @Override public float m_6649_() { return 0.0F; }
    };

    public HunterClothing(ArmorItem.Type type) { super(MATERIAL, type, new Item.Properties()); }

    /**
     * Stored values outside 0..2 are clamped, so 5 gives 2 and -1 gives 0. When the first check on
     * the stack fails, nothing is read and the result is 0.
     */
    public static int style(ItemStack stack) {
        return stack.m_41782_() ? Math.max(0, Math.min(2, stack.m_41783_().m_128451_("HunterStyle"))) : 0;
    }

    /**
     * Styles 1 and 2 have their own files; every other value, including 0, uses the base texture.
     */
    public static String texture(int style) {
        return "elvynvampire:textures/entity/" + (style == 1 ? "hunter_scout.png" : style == 2 ? "hunter_veteran.png" : "vampire_hunter.png");
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String suffix) {
        // The head slot ignores the style and always gets the same fixed texture.
        if (slot == EquipmentSlot.HEAD) return "minecraft:textures/models/armor/iron_layer_1.png";
        return texture(style(stack));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { HunterClothingClient.initialize(consumer); }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip key ends in the clamped style, so only keys ending in 0, 1 or 2 are ever
        // asked for.
        tooltip.add(Component.m_237115_("clothing.elvynvampire.style" + style(stack)).m_130940_(ChatFormatting.GRAY));
    }

    /**
     * No clamp is applied here, so an out-of-range style is stored as given and only limited later
     * when style() reads it.
     */
    public static ItemStack styled(Item item, int style) {
        ItemStack stack = new ItemStack(item);
        stack.m_41784_().m_128405_("HunterStyle", style);
        return stack;
    }
}
