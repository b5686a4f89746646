// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

/** The stand-in keeps a curse as a flag in the stack's tag. */
public class EnchantmentHelper {
    public static boolean m_44920_(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128471_("BindingCurse"); }
    public static boolean m_44924_(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128471_("VanishingCurse"); }
}
