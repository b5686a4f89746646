// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CreativeModeInventoryScreen extends EffectRenderingInventoryScreen<AbstractContainerMenu> {
    public CreativeModeInventoryScreen(Player player) { super(player.f_36095_, player.m_150109_(), Component.m_237115_("itemGroup.inventory")); }
    /**
     * Flat gray fill; Minecraft draws a textured background with creative tabs.
     */
    @Override protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) { graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6); }
}
