/*
 * A ring item whose maximum damage grows with the rank that RingUpgrades reports. Using it places
 * one ring into slot 0 of the player's RingEquipment storage, but only when m_7983_ is true for
 * that storage. Its tooltip shows branch and rank when the stack tag holds a positive
 * VrakhirRingRank.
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
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class DaylightRingItem extends Item {
    public DaylightRingItem() {
        super(new Properties().m_41503_(256));
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Each rank adds 128 to the maximum damage: rank 0 gives 256 and rank 2 gives 512.
        return 256 + 128 * RingUpgrades.rank(stack, 2);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The branch number is appended to the translation key, so branch 1 reads
        // base.elvynvampire.branch1.
        if (stack.m_41782_() && stack.m_41783_().m_128451_("VrakhirRingRank") > 0) {
            tooltip.add(Component.m_237110_("base.elvynvampire.ring",
                    Component.m_237115_("base.elvynvampire.branch" + stack.m_41783_().m_128451_("VrakhirRingBranch")),
                    stack.m_41783_().m_128451_("VrakhirRingRank")));
        }
        tooltip.add(Component.m_237115_("tooltip.elvynvampire.ring_equip").m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_5833_()) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!level.f_46443_) {
            RingEquipment.Storage inventory = RingEquipment.inventory(player);
            // When m_7983_ is false the held stack is returned unchanged, so a ring already in the
            // storage is never overwritten.
            if (!inventory.m_7983_()) {
                return InteractionResultHolder.m_19100_(stack);
            }
            // The result of m_41620_(1) on the held stack goes into slot 0.
            inventory.m_6836_(0, stack.m_41620_(1));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11676_, SoundSource.PLAYERS, 0.7f,
                    1.2f);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
