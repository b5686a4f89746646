// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
    @Override public boolean isCancelable() { return true; }
}
