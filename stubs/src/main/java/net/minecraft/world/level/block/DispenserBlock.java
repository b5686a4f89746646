// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** On its scheduled tick it fires the first arrow it holds along its facing. */
public class DispenserBlock extends BaseEntityBlock {
    public static final DirectionProperty f_52659_ = DirectionProperty.all("facing");

    public DispenserBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52659_); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new DispenserBlockEntity(pos, state); }
    @Override public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!(level.m_7702_(pos) instanceof DispenserBlockEntity box)) return;
        // Takes the first slot that holds an arrow and skips other items, unlike the host, which
        // picks a random non-empty slot and dispenses any item.
        for (int slot = 0; slot < box.m_6643_(); slot++) {
            ItemStack stack = box.m_8020_(slot);
            if (!(stack.m_41720_() instanceof ArrowItem arrowItem)) continue;
            Direction facing = state.m_61143_(f_52659_);
            AbstractArrow arrow = arrowItem.m_6394_(level, stack, null);
            arrow.m_7678_(pos.m_123341_() + 0.5 + 0.7 * facing.stepX(), pos.m_123342_() + 0.5 + 0.7 * facing.stepY(), pos.m_123343_() + 0.5 + 0.7 * facing.stepZ(), 0, 0);
            // Fixed velocity with no random spread, unlike the host's dispenser.
            arrow.m_20334_(facing.stepX() * 1.1, facing.stepY() * 1.1 + 0.1, facing.stepZ() * 1.1);
            level.m_7967_(arrow);
            box.m_7407_(slot, 1);
            return;
        }
    }
}
