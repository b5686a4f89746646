// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/** A menu's screen: background, widgets, the slots' items, labels, and the hovered slot's tooltip. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97726_ = 176, f_97727_ = 166, f_97731_, f_97735_, f_97736_;
    private Slot hovered;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        f_97732_ = menu;
        f_169604_ = Component.m_237115_("container.inventory");
    }
    public T menu() { return f_97732_; }
    /** A menu screen leaves the game running. */
    @Override public boolean m_7043_() { return false; }
    public int getGuiLeft() { return f_97735_; }
    public int getGuiTop() { return f_97736_; }
    @Override protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
        // Set on each init, overwriting a subclass's value; Minecraft sets the inventory label's y
        // once in its constructor.
        f_97731_ = f_97727_ - 94;
    }
    protected abstract void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY);
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, 0xFF404040, false);
        graphics.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0xFF404040, false);
    }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        m_7286_(graphics, partial, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partial);
        hovered = null;
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_, y = f_97736_ + slot.f_40221_;
            graphics.m_280480_(slot.m_7993_(), x, y);
            graphics.m_280370_(f_96547_, slot.m_7993_(), x, y);
            // Exactly 16 pixels; Minecraft's hover test adds one pixel on each side, an 18-pixel
            // box.
            if (mouseX >= x && mouseY >= y && mouseX < x + 16 && mouseY < y + 16) hovered = slot;
        }
        // Labels are drawn relative to the panel's corner.
        graphics.offset(f_97735_, f_97736_);
        m_280003_(graphics, mouseX, mouseY);
        graphics.offset(-f_97735_, -f_97736_);
    }
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Shows only the item's name and ignores any carried stack; Minecraft lists the full item
        // tooltip, and only when nothing is carried.
        if (hovered != null && hovered.m_6657_()) graphics.m_280557_(f_96547_, hovered.m_7993_().m_41786_(), mouseX, mouseY);
    }
    /** Clicking a slot sends the click to the server's menu; shift makes it a quick move. */
    @Override public boolean mouseClicked(double mx, double my, int button) {
        if (super.mouseClicked(mx, my, button)) return true;
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_, y = f_97736_ + slot.f_40221_;
            if (mx >= x && my >= y && mx < x + 16 && my < y + 16) {
                f_96541_.f_91072_.handleInventoryMouseClick(f_97732_.f_38840_, slot.f_40219_, button, f_96541_.shiftDown ? ClickType.QUICK_MOVE : ClickType.PICKUP);
                return true;
            }
        }
        return false;
    }
    @Override public void m_7379_() { f_96541_.closeContainer(); super.m_7379_(); }
}
