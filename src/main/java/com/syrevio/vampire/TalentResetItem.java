/*
 * An item that resets talents when used while sneaking. When level.f_46443_ is set the call
 * returns at once. Otherwise a non-sneaking use only shows the hint, and a sneaking use calls
 * VampireMod.resetTalents. Only when that reports success does it take an item, apply m_41524_
 * with 20 to this item, play a sound and return m_19090_.
 */
package com.syrevio.vampire;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class TalentResetItem extends Item {
    public TalentResetItem() {
        super(new Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        // If the player is not sneaking, they only see the hint and nothing is used.
        if (!player.m_6144_()) {
            player.m_5661_(Component.m_237115_("tooltip.elvynvampire.talent_reset"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // The pattern match guards the cast. A false from resetTalents falls through to the same
        // result as the hint branch and uses nothing up.
        if (player instanceof ServerPlayer serverPlayer && VampireMod.resetTalents(serverPlayer)) {
            // One item is taken unless the player has instant build (creative).
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            player.m_36335_().m_41524_(this, 20);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_,
                    SoundSource.PLAYERS, 0.6f, 1.0f);
            return InteractionResultHolder.m_19090_(stack);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip,
                        TooltipFlag flag) {
        // The tooltip reuses the hint message key, so both show the same text.
        tooltip.add(Component.m_237115_("tooltip.elvynvampire.talent_reset").m_130940_(ChatFormatting.GRAY));
    }
}
