// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.phys;

import com.mojang.datafixers.types.Type;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;
    private final boolean miss;

    /**
     * The fourth argument here marks a miss and makes the hit type MISS; in Minecraft the public
     * constructor's boolean means the hit began inside the block, the type is always BLOCK, and
     * misses come from a separate factory.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean miss) { super(location); this.direction = direction; this.pos = pos; this.miss = miss; }
    public BlockPos blockPos() { return pos; }
    public Direction direction() { return direction; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
