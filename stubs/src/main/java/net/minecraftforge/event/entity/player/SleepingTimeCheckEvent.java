// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.event.entity.player;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** ALLOW lets the player sleep now, DENY refuses, DEFAULT leaves it to the night rule. */
public class SleepingTimeCheckEvent extends PlayerEvent {
    private final Optional<BlockPos> sleepingLocation;

    public SleepingTimeCheckEvent(Player player, Optional<BlockPos> sleepingLocation) { super(player); this.sleepingLocation = sleepingLocation; }
    public Optional<BlockPos> getSleepingLocation() { return sleepingLocation; }
}
