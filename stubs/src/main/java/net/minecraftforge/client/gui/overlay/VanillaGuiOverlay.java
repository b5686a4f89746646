// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** The host's own HUD parts, in drawing order. */
public enum VanillaGuiOverlay {
    /**
     * Only two of Forge's vanilla overlays, drawn as plain filled rectangles instead of the game's
     * textured sprites.
     */
    CROSSHAIR((gui, g, partial, w, h) -> {
        g.m_280509_(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xFFFFFFFF);
        g.m_280509_(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xFFFFFFFF);
    }),
    FOOD_LEVEL((gui, g, partial, w, h) -> {
        if (!gui.shouldDrawSurvivalElements()) return;
        int top = h - gui.rightHeight;
        gui.rightHeight += 10;
        int food = gui.minecraft().f_91074_ == null ? 0 : gui.minecraft().f_91074_.m_36324_().foodLevel();
        for (int i = 0; i < 10; i++) g.m_280509_(w / 2 + 91 - i * 8 - 8, top, w / 2 + 91 - i * 8 - 1, top + 7, food > i * 2 ? 0xFFB06A2B : 0xFF3A2A1C);
    });

    private final IGuiOverlay overlay;

    VanillaGuiOverlay(IGuiOverlay overlay) { this.overlay = overlay; }
    public ResourceLocation id() { return new ResourceLocation(name().toLowerCase()); }
    public NamedGuiOverlay type() { return new NamedGuiOverlay(id(), overlay); }
}
