// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs goals by priority (lower first): a goal starts when it can be used and every flag it needs
 * is free or held by a goal of a larger priority number, which is then stopped.
 */
public class GoalSelector {
    public static final class WrappedGoal {
        public final int priority;
        public final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }
    public List<WrappedGoal> all() { return goals; }

    public void tick() {
        for (WrappedGoal w : goals) if (w.running && !w.goal.m_8045_()) stop(w);
        for (WrappedGoal w : goals) {
            if (w.running) continue;
            boolean free = w.goal.flags().stream().allMatch(f -> locks.get(f) == null || locks.get(f).priority > w.priority);
            if (!free || !w.goal.m_8036_()) continue;
            for (Goal.Flag flag : w.goal.flags()) {
                WrappedGoal holder = locks.get(flag);
                if (holder != null) stop(holder);
                locks.put(flag, w);
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (WrappedGoal w : goals) if (w.running) w.goal.m_8037_();
    }

    private void stop(WrappedGoal w) {
        w.running = false;
        w.goal.m_8041_();
        locks.values().removeIf(holder -> holder == w);
    }
}
