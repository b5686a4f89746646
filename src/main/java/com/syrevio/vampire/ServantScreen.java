/*
 * Draws the client panel for a ServantMenu: a 176 by 202 frame with flat-coloured slot
 * backgrounds, a health bar with its label, three order buttons and a heal button. Each click
 * sends its index (0 to 2 for the orders, 3 for heal) through m_105208_ with the menu's f_38840_.
 * Health, maximum and the current order are read from the menu on every frame, so the panel
 * follows whatever values the menu holds.
 */
package com.syrevio.vampire;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class ServantScreen extends AbstractContainerScreen<ServantMenu> {
    public ServantScreen(ServantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 176;
        f_97727_ = 202;
        f_97731_ = 108;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The buttons are 52 wide at a 54-pixel step from x 8, so the row spans 8 to 168 (8 + 2·54
        // + 52) and y 73 to 91, the same area m_88315_ tests for the order tooltip.
        for (int i = 0; i < 3; i++) {
            // Copied into an effectively final local so each lambda captures its own index, not
            // the loop variable.
            int mode = i;
            m_142416_(new VampireScreen.FlatButton(f_97735_ + 8 + i * 54, f_97736_ + 73, 52, 18,
                    Component.m_237115_("servant.elvynvampire.mode" + i), value -> send(mode)));
        }
        VampireScreen.FlatButton heal = m_142416_(new VampireScreen.FlatButton(f_97735_ + 8, f_97736_ + 94, 160, 14,
                Component.m_237115_("servant.elvynvampire.heal"), value -> send(3)));
        heal.m_257544_(Tooltip.m_257550_(Component.m_237115_("servant.elvynvampire.heal_hint")));
    }

    private void send(int button) {
        // When f_91072_ is null the click does nothing.
        if (f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, button);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        // The first fill is one pixel larger on every side, so it shows as a border around the
        // dark body drawn next.
        graphics.m_280509_(f_97735_ - 1, f_97736_ - 1, f_97735_ + 177, f_97736_ + 203, 0xFF723047);
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + 176, f_97736_ + 202, 0xFF151217);
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + 176, f_97736_ + 3, 0xFFBC3659);
        // Each slot gets an 18-pixel outer square and a 16-pixel inner square, which gives a
        // one-pixel rim.
        for (Slot slot : f_97732_.f_38839_) {
            graphics.m_280509_(f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1,
                    f_97735_ + slot.f_40220_ + 17, f_97736_ + slot.f_40221_ + 17, 0xFF51313E);
            graphics.m_280509_(f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_,
                    f_97735_ + slot.f_40220_ + 16, f_97736_ + slot.f_40221_ + 16, 0xFF252128);
        }
        int x = f_97735_ + 8;
        int y = f_97736_ + 36;
        graphics.m_280509_(x, y, x + 160, y + 4, 0xFF35252D);
        // The fill width is 160 · health / maximum, and multiplying before dividing keeps the
        // integer result exact enough. For example, 15 of 20 gives 120 pixels. Math.max(1, …)
        // stops a zero maximum from dividing by zero.
        graphics.m_280509_(x, y, x + 160 * f_97732_.health() / Math.max(1, f_97732_.maximum()), y + 4, 0xFFAD3452);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 7, 0xFFF4E6EC, false);
        graphics.m_280614_(f_96547_, Component.m_237110_("servant.elvynvampire.health", f_97732_.health(), f_97732_.maximum()),
                8, 22, 0xFFE59AAE, false);
        graphics.m_280614_(f_96547_, f_169604_, 8, 109, 0xFFBFAFB7, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partial);
        m_280072_(graphics, mouseX, mouseY);
        // Only the first six slots get a hint, shown while m_6657_ is false and the mouse is
        // inside the 16-pixel square. Index i picks the key suffix slot0 to slot5, so the menu
        // must have at least six slots.
        for (int i = 0; i < 6; i++) {
            Slot slot = f_97732_.f_38839_.get(i);
            if (!slot.m_6657_() && mouseX >= f_97735_ + slot.f_40220_ && mouseX < f_97735_ + slot.f_40220_ + 16
                    && mouseY >= f_97736_ + slot.f_40221_ && mouseY < f_97736_ + slot.f_40221_ + 16) {
                graphics.m_280557_(f_96547_, Component.m_237115_("servant.elvynvampire.slot" + i), mouseX, mouseY);
            }
        }
        // Exclusive end bounds cover the whole row of order buttons, so hovering any of them shows
        // the current order.
        if (mouseX >= f_97735_ + 8 && mouseX < f_97735_ + 168 && mouseY >= f_97736_ + 73 && mouseY < f_97736_ + 91) {
            // The order index is appended to the mode key, so order() needs to stay within 0 to 2
            // like the button keys.
            graphics.m_280557_(f_96547_, Component.m_237110_("servant.elvynvampire.order",
                    Component.m_237115_("servant.elvynvampire.mode" + f_97732_.order())), mouseX, mouseY);
        }
    }
}
