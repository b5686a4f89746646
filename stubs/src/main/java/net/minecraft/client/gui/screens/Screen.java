// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { f_96539_ = title; }
    public Component title() { return f_96539_; }
    public List<AbstractWidget> widgets() { return widgets; }
    /** Sizes the screen, lets it add its widgets, then posts ScreenEvent.Init.Post. */
    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
        // Only Init.Post fires here; Forge's Screen also posts ScreenEvent.Init.Pre before adding
        // widgets.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, widgets::add));
    }
    protected void m_7856_() {}
    protected <T extends AbstractWidget> T m_142416_(T widget) { widgets.add(widget); return widget; }
    public boolean m_7043_() { return true; }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_86600_() {}
    /**
     * Always the gradient; Minecraft draws it only while a level is loaded, otherwise the dirt
     * background.
     */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010); }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        for (AbstractWidget widget : List.copyOf(widgets)) widget.m_88315_(graphics, mouseX, mouseY, partial);
    }
    /** After the frame: the tooltip of the widget under the mouse, wrapped at 170 pixels. */
    public void drawTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        for (AbstractWidget widget : widgets)
            if (widget.m_274382_() && widget.tooltip() != null)
                graphics.tooltip(f_96547_, f_96547_.m_92923_(widget.tooltip().message(), 170).stream().map(FormattedCharSequence::text).toList(), mouseX, mouseY);
    }
    public boolean mouseClicked(double mx, double my, int button) {
        for (AbstractWidget widget : List.copyOf(widgets)) if (widget.mouseClicked(mx, my, button)) return true;
        return false;
    }
    /** Escape (256) closes the screen. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Escape always closes here; Minecraft checks shouldCloseOnEsc first and also moves focus
        // on Tab.
        if (key == 256) { m_7379_(); return true; }
        return false;
    }
    public boolean m_6050_(double mx, double my, double delta) { return false; }
}
