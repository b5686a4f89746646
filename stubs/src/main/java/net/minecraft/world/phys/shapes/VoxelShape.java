// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** Boxes in block coordinates (0 to 1). */
public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }
    public List<AABB> boxes() { return boxes; }
    public boolean isEmpty() { return boxes.isEmpty(); }
    /** True when one box spans the whole face. */
    public boolean covers(Direction face) {
        for (AABB b : boxes) {
            boolean x = b.f_82288_ <= 0 && b.f_82291_ >= 1, y = b.f_82289_ <= 0 && b.f_82292_ >= 1, z = b.f_82290_ <= 0 && b.f_82293_ >= 1;
            boolean hit = switch (face) {
                case UP -> b.f_82292_ >= 1 && x && z;
                case DOWN -> b.f_82289_ <= 0 && x && z;
                case NORTH -> b.f_82290_ <= 0 && x && y;
                case SOUTH -> b.f_82293_ >= 1 && x && y;
                case WEST -> b.f_82288_ <= 0 && y && z;
                case EAST -> b.f_82291_ >= 1 && y && z;
            };
            if (hit) return true;
        }
        return false;
    }
}
