// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();

    public void enqueueWork(Runnable work) { queued.add(work); }
    /** The loader runs the queued work after the event, on the main thread. */
    public void runQueued() { queued.forEach(Runnable::run); }
}
