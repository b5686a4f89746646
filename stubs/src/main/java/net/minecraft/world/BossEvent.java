// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private Component name;
    private BossBarColor color;
    private final BossBarOverlay overlay;
    private float progress = 1;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { this.name = name; this.color = color; this.overlay = overlay; }
    public Component name() { return name; }
    public BossBarColor color() { return color; }
    public float progress() { return progress; }
    public void m_6456_(Component name) { this.name = name; }
    public void m_6451_(BossBarColor color) { this.color = color; }
    public void m_142711_(float progress) { this.progress = progress; }

    /**
     * Only two of seven real colors and one of five overlays exist here.
     */
    public enum BossBarColor { RED, PURPLE }

    public enum BossBarOverlay { PROGRESS }
}
