/*
 * Using a vial spends one and yields one VampireMod.BOTTLE, but only when VampireMod.storeBlood
 * returns true on the server; otherwise the vial is kept.
 */
package com.syrevio.vampire;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BloodVialItem extends Item {
	public BloodVialItem() {
		super(new Properties().m_41487_(16));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack vial = player.m_21120_(hand);
		// The client only reports success; the server does the work.
		if (level.f_46443_) return InteractionResultHolder.m_19090_(vial);
		if (!VampireMod.storeBlood(player)) return InteractionResultHolder.m_19100_(vial);
		ItemStack bottle = new ItemStack(VampireMod.BOTTLE.get());
		vial.m_41774_(1);
		// When the last vial is used, the bottle becomes the held stack; otherwise it goes to the
		// inventory or is dropped.
		if (vial.m_41619_()) return InteractionResultHolder.m_19090_(bottle);
		if (!player.m_150109_().m_36054_(bottle)) player.m_36176_(bottle, false);
		return InteractionResultHolder.m_19090_(vial);
	}
}
