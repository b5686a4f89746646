// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiEvent extends Event {
    private final GuiGraphics graphics;

    /**
     * Drops partial, which Forge's event keeps and returns from getPartialTick.
     */
    public RenderGuiEvent(GuiGraphics graphics, float partial) { this.graphics = graphics; }
    public GuiGraphics getGuiGraphics() { return graphics; }

    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphics graphics, float partial) { super(graphics, partial); }
    }
}
