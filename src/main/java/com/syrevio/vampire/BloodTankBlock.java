/*
 * A block that stores a blood level from 0 to 8 in its state and trades containers with the
 * player. A main-hand VampireMod.BOTTLE adds one level and gives back an Items.f_42590_, a
 * main-hand Items.f_42590_ removes one and gives back a filled bottle, and any other item only
 * reports the level. State, items and sound change on the server only; both sides return the same
 * result from m_19078_.
 */
package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class BloodTankBlock extends Block {
	/**
	 * Ranges 0 to 8; 0 is empty.
	 */
	public static final IntegerProperty LEVEL = IntegerProperty.m_61631_("level", 0, 8);

	public BloodTankBlock() {
		super(Properties.m_60926_(Blocks.f_50058_).m_60978_(2.0F));
		// A newly placed tank starts at level 0.
		m_49959_(this.f_49792_.m_61090_().m_61124_(LEVEL, 0));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// LEVEL must be registered here for the state to hold it.
		builder.m_61104_(LEVEL);
	}

	static void give(Player p, ItemStack stack) {
		// Falls back to dropping the item when adding it to the inventory fails, so it is never lost.
		if (!p.m_36356_(stack)) p.m_36176_(stack, false);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Only main-hand use acts.
		if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
		ItemStack held = player.m_21120_(hand);
		int current = state.m_61143_(LEVEL);
		boolean fill = held.m_150930_(VampireMod.BOTTLE.get());
		boolean drain = held.m_150930_(Items.f_42590_);
		if (!fill && !drain) {
			// The level message is sent only on the server side.
			if (!level.f_46443_) player.m_5661_(Component.m_237110_("base.elvynvampire.tank", current), true);
			return InteractionResult.m_19078_(level.f_46443_);
		}
		// A full tank refuses filling and an empty tank refuses draining, so the next step keeps
		// the level within 0 to 8; at 8, fill fails before anything changes.
		if (fill ? current == 8 : current == 0) return InteractionResult.FAIL;
		if (!level.f_46443_) {
			level.m_7731_(pos, state.m_61124_(LEVEL, current + (fill ? 1 : -1)), 3);
			// In creative mode, filling keeps the bottle, and draining still hands out a
			// filled one.
			if (!player.m_7500_()) {
				// Outside creative mode, one held item is spent and swapped for the opposite
				// container.
				held.m_41774_(1);
				give(player, new ItemStack(fill ? Items.f_42590_ : VampireMod.BOTTLE.get()));
			} else if (drain) {
				give(player, new ItemStack(VampireMod.BOTTLE.get()));
			}
			// Filling plays at pitch 0.8, draining at 1.1.
			level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 0.6F, fill ? 0.8F : 1.1F);
		}
		return InteractionResult.m_19078_(level.f_46443_);
	}
}
