// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

/** Memories that expire after their time, and the current activity. */
public class Brain {
    private record Memory(Object value, long expiresAt) {}

    private final Map<MemoryModuleType<?>, Memory> memories = new HashMap<>();
    private Activity activity = Activity.IDLE;
    private long time;

    public <U> void m_21882_(MemoryModuleType<U> type, U value, long ttl) { memories.put(type, new Memory(value, time + ttl)); }
    public Object memory(MemoryModuleType<?> type) { Memory m = memories.get(type); return m == null ? null : m.value(); }
    public void m_21889_(Activity activity) { this.activity = activity; }
    public Activity activity() { return activity; }
    /** Memories run out; with none left the activity goes back to idle. */
    public void tick() {
        time++;
        memories.values().removeIf(m -> m.expiresAt() <= time);
        if (memories.isEmpty()) activity = Activity.IDLE;
    }
}
