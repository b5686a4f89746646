/*
 * Defines a rare, single-stack relic item: using it moves one relic from the hand into the
 * player's relic slot, and it adds two tooltip lines. RelicEquipment provides both the check on
 * what is equipped and the inventory the relic is written into.
 */
package com.syrevio.vampire;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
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

public final class AncientRelicItem extends Item {
    /**
     * Set by the caller for each instance; in this class it only picks the tooltip key, so kind 2
     * reads tooltip.elvynvampire.relic_2.
     */
    public final int kind;

    public AncientRelicItem(int kind) {
        super(new Properties().m_41487_(1).m_41497_(Rarity.RARE));
        this.kind = kind;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_5833_()) return InteractionResultHolder.m_19100_(stack);
        // Only the server changes the slot; the client skips straight to the sided result.
        if (!level.f_46443_) {
            // Fails while the relic slot already holds something, so an equipped relic is never
            // overwritten.
            if (!RelicEquipment.equipped(player).m_41619_()) return InteractionResultHolder.m_19100_(stack);
            // Splits one relic off the held stack into slot 0 of the relic inventory, shrinking
            // the held stack by one.
            RelicEquipment.inventory(player).m_6836_(0, stack.m_41620_(1));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11676_, SoundSource.PLAYERS, 0.7F, 0.7F);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.elvynvampire.relic_" + kind).m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_("tooltip.elvynvampire.relic_slot").m_130940_(ChatFormatting.GRAY));
    }
}
