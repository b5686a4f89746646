// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** The event type is read from the listener's generic type, as Forge does. */
    <T extends Event> void addListener(Consumer<T> listener);
    /** Registers the static @SubscribeEvent methods of a class, or the instance methods of an object. */
    void register(Object target);
    /** Runs the listeners by priority; a canceled event skips the rest. True when it was canceled. */
    boolean post(Event event);
}
