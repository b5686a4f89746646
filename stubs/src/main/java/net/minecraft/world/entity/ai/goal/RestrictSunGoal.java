// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Keeps the mob's paths out of the sun by day; the stand-in's straight paths take no notice. */
public class RestrictSunGoal extends Goal {
    private final PathfinderMob mob;

    public RestrictSunGoal(PathfinderMob mob) { this.mob = mob; }
    @Override public boolean m_8036_() { return mob.m_9236_().m_46461_(); }
}
