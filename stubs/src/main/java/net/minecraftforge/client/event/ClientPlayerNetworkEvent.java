// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** The local player leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
