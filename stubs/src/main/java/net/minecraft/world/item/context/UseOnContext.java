// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    protected final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) { this.player = player; this.hand = hand; this.hit = hit; }
    public Player m_43723_() { return player; }
    /**
     * Read from the player, so a null player throws; Minecraft's context keeps its own level.
     */
    public Level m_43725_() { return player.m_9236_(); }
    public BlockPos m_8083_() { return hit.blockPos(); }
    public Direction m_43719_() { return hit.direction(); }
    public ItemStack m_43722_() { return player.m_21120_(hand); }
    public InteractionHand hand() { return hand; }
    /** The horizontal direction the player faces. */
    public Direction horizontalDirection() { return Direction.fromYRot(player.m_146908_()); }
}
