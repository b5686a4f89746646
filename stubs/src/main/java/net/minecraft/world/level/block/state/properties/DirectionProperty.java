// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    public DirectionProperty(String name, List<Direction> values) { super(name, values); }
    /**
     * This order differs from the host's horizontal plane, which runs north, east, south, west.
     */
    public static DirectionProperty horizontal(String name) { return new DirectionProperty(name, List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST)); }
    public static DirectionProperty all(String name) { return new DirectionProperty(name, List.of(Direction.values())); }
}
