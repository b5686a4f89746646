/*
 * A settings screen that flips or cycles client config values from buttons. init lays out a
 * centred column of FlatButtons. Each button writes its config value, saves the spec at once and
 * relabels itself from the new value. The render method draws a panel with title and hint before
 * the widgets, and the back button returns to the screen that opened this one.
 */
package com.syrevio.vampire;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

public final class VampireSensesScreen extends Screen {
  private final Screen parent;
  public VampireSensesScreen(Screen parent) {
    super(Component.m_237115_("senses.elvynvampire.title"));
    this.parent = parent;
  }
  @Override public boolean m_7043_() { return false; }
  private Component enabledLabel() {
    return Component.m_237115_(VrakhirClientConfig.HEARTBEAT.get() ? "senses.elvynvampire.on" : "senses.elvynvampire.off");
  }
  private Component appearanceLabel() {
    return Component.m_237115_(VrakhirClientConfig.VAMPIRE_APPEARANCE.get() ? "appearance.elvynvampire.on" : "appearance.elvynvampire.off");
  }
  private Component volumeLabel() {
    return Component.m_237110_("senses.elvynvampire.volume", VrakhirClientConfig.HEARTBEAT_VOLUME.get());
  }
  @Override protected void m_7856_() {
    // Buttons are at most 240 wide, keeping at least 16 pixels of margin on each side. They start
    // 38 pixels below the panel top that the render method computes.
    int w = Math.min(240, f_96543_ - 32), x = (f_96543_ - w) / 2, y = Math.max(0, (f_96544_ - 232) / 2) + 38;
    m_142416_(new VampireScreen.FlatButton(x, y, w, 20, enabledLabel(), b -> {
      // The save comes before the relabel, so the label always reads the stored value.
      VrakhirClientConfig.HEARTBEAT.set(!VrakhirClientConfig.HEARTBEAT.get());
      VrakhirClientConfig.SPEC.save(); b.m_93666_(enabledLabel());
    }));
    m_142416_(new VampireScreen.FlatButton(x, y + 28, w, 20, volumeLabel(), b -> {
      // Cycles 0, 25, 50, 75, 100 and back to 0. For example, 100/25+1 = 5, and 5 % 5 gives 0. A
      // value between steps rounds down first, so 30 goes to 50.
      VrakhirClientConfig.HEARTBEAT_VOLUME.set((VrakhirClientConfig.HEARTBEAT_VOLUME.get() / 25 + 1) % 5 * 25);
      VrakhirClientConfig.SPEC.save(); b.m_93666_(volumeLabel());
    }));
    m_142416_(new VampireScreen.FlatButton(x, y + 56, w, 20, appearanceLabel(), b -> {
      VrakhirClientConfig.VAMPIRE_APPEARANCE.set(!VrakhirClientConfig.VAMPIRE_APPEARANCE.get());
      VrakhirClientConfig.SPEC.save(); b.m_93666_(appearanceLabel());
    }));
    toggle(x, y + 80, w, "atmosphere.elvynvampire.hunger", VrakhirClientConfig.HUNGER_EFFECTS);
    toggle(x, y + 104, w, "atmosphere.elvynvampire.transform", VrakhirClientConfig.TRANSFORMATION_EFFECTS);
    toggle(x, y + 128, w, "atmosphere.elvynvampire.feed", VrakhirClientConfig.FEED_ANIMATION);
    // Goes through the same path as closing with the close key, so the parent screen is restored
    // either way.
    m_142416_(new VampireScreen.FlatButton(x, y + 156, w, 20, Component.m_237115_("gui.back"), b -> m_7379_()));
  }
  private Component toggleLabel(String key, ForgeConfigSpec.BooleanValue value) {
    // Produces the form "<key text>: <on/off>", built fresh from the current value on each call.
    return Component.m_237115_(key).m_130946_(": ").m_7220_(Component.m_237115_(value.get() ? "options.on" : "options.off"));
  }
  /**
   * Shared by the three atmosphere switches. The lambda captures key and value, so each button
   * relabels from its own config entry.
   */
  private void toggle(int x, int y, int w, String key, ForgeConfigSpec.BooleanValue value) {
    m_142416_(new VampireScreen.FlatButton(x, y, w, 20, toggleLabel(key, value), b -> {
      value.set(!value.get()); VrakhirClientConfig.SPEC.save(); b.m_93666_(toggleLabel(key, value));
    }));
  }
  /**
   * The parent may be null, in which case it is simply passed on.
   */
  @Override public void m_7379_() { f_96541_.m_91152_(parent); }
  @Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
    m_280273_(g);
    // The panel (up to 272 wide) is wider than the buttons (up to 240). Both are centred
    // horizontally and share the same vertical offset as init.
    int w = Math.min(272, f_96543_ - 8), x = (f_96543_ - w) / 2, y = Math.max(0, (f_96544_ - 232) / 2);
    // Draws a 1-pixel border around a 231-tall dark panel, then a 3-pixel accent strip along its
    // top edge.
    g.m_280509_(x-1,y-1,x+w+1,y+232,0xFF702A40); g.m_280509_(x,y,x+w,y+231,0xFF151217);
    g.m_280509_(x,y,x+w,y+3,0xFFBF3658);
    g.m_280653_(f_96547_,f_96539_,f_96543_/2,y+12,0xFFF2EBED);
    g.m_280653_(f_96547_,Component.m_237115_("senses.elvynvampire.hint"),f_96543_/2,y+29,0xFFB8A9AF);
    // Called last, so the buttons are drawn above the panel.
    super.m_88315_(g,mx,my,pt);
  }
}
