// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/** Draws the HUD overlays in order; each one can be canceled by RenderGuiOverlayEvent.Pre. */
public class ForgeGui extends Gui {
    public int rightHeight, leftHeight;
    private final List<NamedGuiOverlay> overlays;

    public ForgeGui(Minecraft minecraft, List<NamedGuiOverlay> overlays) { super(minecraft); this.overlays = overlays; }
    public Minecraft minecraft() { return minecraft; }
    public boolean shouldDrawSurvivalElements() { return minecraft.f_91074_ != null && !minecraft.f_91074_.m_7500_() && !minecraft.f_91074_.m_5833_(); }
    public void setupOverlayRenderState(boolean blend, boolean depthTest) {
        if (blend) com.mojang.blaze3d.systems.RenderSystem.enableBlend(); else com.mojang.blaze3d.systems.RenderSystem.disableBlend();
        if (depthTest) com.mojang.blaze3d.systems.RenderSystem.enableDepthTest(); else com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();
    }
    /**
     * Posts no RenderGuiEvent.Pre and no RenderGuiOverlayEvent.Post, both of which Forge's render
     * posts, around the whole drawing and around each overlay.
     */
    public void render(GuiGraphics graphics, float partial) {
        rightHeight = leftHeight = 39;
        int w = graphics.guiWidth(), h = graphics.guiHeight();
        if (!minecraft.f_91066_.f_92062_) {
            for (NamedGuiOverlay overlay : overlays) {
                if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay))) continue;
                overlay.overlay().render(this, graphics, partial, w, h);
            }
            renderEffects(graphics);
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, partial));
    }
}
