// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x, y;
    public int f_93618_, f_93619_;
    public boolean f_93623_ = true, visible = true;
    private Component message;
    private boolean hovered, focused;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; f_93618_ = width; f_93619_ = height; this.message = message; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public boolean m_274382_() { return hovered; }
    public boolean m_198029_() { return hovered || focused; }
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    public Tooltip tooltip() { return tooltip; }
    /** Tooltips show at once when drawn, so the delay is not kept. */
    public void m_257427_(int delay) {}
    /**
     * Unlike Minecraft, which also requires the widget to be active, only visibility and bounds
     * count here.
     */
    public boolean isMouseOver(double mx, double my) { return visible && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        if (!visible) return;
        hovered = isMouseOver(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partial);
    }
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partial);
    /** A left click on an active, visible widget; it takes focus. */
    public boolean mouseClicked(double mx, double my, int button) {
        // No click sound plays here; Minecraft's widget plays one before onClick.
        if (!f_93623_ || button != 0 || !isMouseOver(mx, my)) return false;
        focused = true;
        onClick(mx, my);
        return true;
    }
    public void onClick(double mx, double my) {}
}
