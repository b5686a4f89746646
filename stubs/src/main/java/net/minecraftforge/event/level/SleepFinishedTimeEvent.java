// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.event.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

/** Posted when everyone has slept; the new day time may be changed. */
public class SleepFinishedTimeEvent extends Event {
    private final ServerLevel level;
    private long newTime;

    public SleepFinishedTimeEvent(ServerLevel level, long newTime) { this.level = level; this.newTime = newTime; }
    public LevelAccessor getLevel() { return level; }
    public long getNewTime() { return newTime; }
    public void setTimeAddition(long newTime) { this.newTime = newTime; }
}
