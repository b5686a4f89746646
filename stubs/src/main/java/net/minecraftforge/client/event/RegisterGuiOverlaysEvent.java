// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final List<NamedGuiOverlay> order;
    private final String modId;

    public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> order, String modId) { this.order = order; this.modId = modId; }
    /** Puts the overlay right after the one named. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int at = 0;
        while (at < order.size() && !order.get(at).id().equals(other)) at++;
        order.add(Math.min(at + 1, order.size()), new NamedGuiOverlay(new ResourceLocation(modId, id), overlay));
    }
}
