package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Stack size 1.
 */
public class BloodSealItem extends Item {
	public BloodSealItem() {
		super(new Properties().m_41487_(1));
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Player player = context.m_43723_();
		if (player == null) return InteractionResult.PASS;
		// The client always reports SUCCESS. Every check and the spawn happen on the server.
		if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;
		ServerLevel level = (ServerLevel) context.m_43725_();
		// Needs non-peaceful difficulty and the top face of a block that is sturdy facing UP.
		if (level.m_46791_() == Difficulty.PEACEFUL || context.m_43719_() != Direction.UP
			|| !level.m_8055_(context.m_8083_()).m_60783_(level, context.m_8083_(), Direction.UP)) {
			player.m_5661_(Component.m_237115_("message.elvynvampire.seal_ground"), true);
			return InteractionResult.FAIL;
		}
		// Refused while any living VampireLordEntity is within 64 of the player's box.
		if (!level.m_6443_(VampireLordEntity.class, player.m_20191_().m_82400_(64.0), entity -> entity.m_6084_()).isEmpty()) {
			player.m_5661_(Component.m_237115_("message.elvynvampire.lord_near"), true);
			return InteractionResult.FAIL;
		}
		VampireLordEntity lord = VampireEntities.LORD.get().m_20615_(level);
		if (lord == null) return InteractionResult.FAIL;
		BlockPos pos = context.m_8083_().m_7494_();
		// Centred on the block above the clicked one, facing the player's yaw.
		lord.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, player.m_146908_(), 0);
		// These checks use the lord's box, so they must follow the move to the spot.
		if (!level.m_6857_().m_61935_(lord.m_20191_()) || !level.m_45786_(lord) || level.m_46855_(lord.m_20191_())) {
			player.m_5661_(Component.m_237115_("message.elvynvampire.seal_space"), true);
			return InteractionResult.FAIL;
		}
		if (!level.m_7967_(lord)) return InteractionResult.FAIL;
		// The seal is spent only after the lord is added, and never with instant build (creative).
		if (!player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
		player.m_5661_(Component.m_237115_("message.elvynvampire.lord_called"), true);
		return InteractionResult.CONSUME;
	}
}
