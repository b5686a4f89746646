// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private final Brain brain = new Brain();

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    public Brain m_6274_() { return brain; }
    /**
     * Ticks a brain that only expires memories and falls back to idle. The host's brain also runs
     * behaviours.
     */
    @Override protected void serverAiStep() { brain.tick(); super.serverAiStep(); }
}
