/*
 * Draws the ring menu entirely with filled rectangles instead of a background texture: a border, a
 * dark panel, a divider line and a frame for each slot. The ring and relic slots are framed in a
 * brighter color. The title and inventory labels are drawn at fixed positions, and a translated
 * hint is centered below the two equipment slots.
 */
package com.syrevio.vampire;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class RingScreen extends AbstractContainerScreen<RingMenu> {
    public RingScreen(RingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // A 176x166 panel holds the menu's slots, which span x 8 to 176 and reach down to the
        // hotbar at y 142. The inventory label at y 72 sits just above the first inventory row at
        // y 84.
        f_97726_ = 176;
        f_97727_ = 166;
        f_97731_ = 72;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;
        // This rectangle is 2 pixels larger on every side than the panel, which leaves a 2-pixel
        // border once the panel is painted over it.
        graphics.m_280509_(x - 2, y - 2, x + 178, y + 168, 0xff7c2f48);
        graphics.m_280509_(x, y, x + 176, y + 166, 0xff161319);
        graphics.m_280509_(x + 7, y + 22, x + 169, y + 23, 0xff7c2f48);
        for (Slot slot : f_97732_.f_38839_) {
            int sx = x + slot.f_40220_, sy = y + slot.f_40221_;
            // Ring and relic slots get a highlighted frame
            graphics.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, slot.f_40219_ < 2 ? 0xffb34765 : 0xff51404a);
            // The 18x18 frame drawn above surrounds this 16x16 slot face by one pixel.
            graphics.m_280509_(sx, sy, sx + 16, sy + 16, 0xff27212b);
        }
        // x + 88 is half the panel width. y 57 places the hint between the equipment slots, which
        // end at y 48, and the inventory rows, which start at y 84.
        graphics.m_280653_(f_96547_, Component.m_237115_("screen.elvynvampire.ring_hint"),
            x + 88, y + 57, 0xbda9b3);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 8, 0xf2d6df, false);
        graphics.m_280614_(f_96547_, f_169604_, 8, 72, 0xbda9b3, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop is painted first, then the menu, then the hovered tooltip, so nothing
        // covers the tooltip.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
