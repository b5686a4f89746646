// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;

    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int stepX() { return x; }
    public int stepY() { return y; }
    public int stepZ() { return z; }
    public Direction opposite() { return values()[ordinal() ^ 1]; }
    /** Yaw of a horizontal direction: south 0, west 90, north 180, east 270. */
    public float m_122435_() {
        // Up and down give 0 here; the host gives 270 for both.
        return switch (this) { case SOUTH -> 0; case WEST -> 90; case NORTH -> 180; case EAST -> 270; default -> 0; };
    }
    public static Direction fromYRot(double yaw) {
        int i = Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4);
        return new Direction[]{SOUTH, WEST, NORTH, EAST}[i];
    }
    public Direction.Axis axis() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }

    public enum Axis { X, Y, Z }
}
