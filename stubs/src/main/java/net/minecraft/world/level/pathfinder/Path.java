// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** The stand-in's path: a straight walk to a target, and whether the target can be stood on. */
public class Path {
    private final BlockPos target;
    private final boolean reachable;

    public Path(BlockPos target, boolean reachable) { this.target = target; this.reachable = reachable; }
    public BlockPos target() { return target; }
    public boolean m_77403_() { return reachable; }
}
