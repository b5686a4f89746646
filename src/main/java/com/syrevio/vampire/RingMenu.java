/*
 * Builds a menu with a ring slot and a relic slot above the player's 27 main inventory slots and 9
 * hotbar slots. On the server, both equipment slots read and write the player's RingEquipment and
 * RelicEquipment containers, so any change goes straight to that stored equipment. On the client,
 * plain one-slot containers are used. The shift-click transfer method depends on the order in
 * which the constructor adds slots, so its index ranges must change if that order changes.
 */
package com.syrevio.vampire;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class RingMenu extends AbstractContainerMenu {
    private final Container ring;
    private final Container relic;

    public RingMenu(int id, Inventory inv) {
        super(RingEquipment.MENU.get(), id);
        // On the client, a fresh one-slot container is used. Otherwise the ring slot reads and
        // writes the player's RingEquipment inventory.
        ring = inv.f_35978_.m_9236_().f_46443_ ? new SimpleContainer(1) : RingEquipment.inventory(inv.f_35978_);
        // Menu index 0 accepts only the daylight ring and holds one item at most.
        m_38897_(new Slot(ring, 0, 53, 32) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(VampireMod.DAYLIGHT_RING.get());
            }

            @Override
            public int m_6641_() {
                return 1;
            }

            @Override
            public boolean m_8010_(Player player) {
                // The stack can only be taken out in creative mode or if it has no Curse of
                // Binding.
                return player.m_7500_() || !EnchantmentHelper.m_44920_(m_7993_());
            }
        });
        // The relic container is chosen the same way as the ring container: a plain container on
        // the client and the player's stored one on the server.
        relic = inv.f_35978_.m_9236_().f_46443_ ? new SimpleContainer(1) : RelicEquipment.inventory(inv.f_35978_);
        // Menu index 1 has the same one-item limit and binding rule, and it accepts any item whose
        // class is AncientRelicItem or a subclass of it.
        m_38897_(new Slot(relic, 0, 107, 32) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof AncientRelicItem;
            }

            @Override
            public int m_6641_() {
                return 1;
            }

            @Override
            public boolean m_8010_(Player player) {
                return player.m_7500_() || !EnchantmentHelper.m_44920_(m_7993_());
            }
        });
        // Player inventory indices 9-35 become menu slots 2-28 in rows of 9, spaced 18 pixels
        // apart; e.g. row 1, col 0 maps to inventory index 18 at position (8, 102).
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        // Inventory indices 0-8 become menu slots 29-37 on the row at y 142.
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col, 8 + col * 18, 142));
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays usable only while the player is alive and not spectating.
        return player.m_6084_() && !player.m_5833_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Bad indices, empty slots and locked slots all return an empty stack, which means nothing
        // moved.
        if (index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        // The copy records the stack as it was before the move, because the move shrinks the live
        // stack in place.
        ItemStack original = stack.m_41777_();
        // Slots 0-1 are ring and relic, 2-28 the main inventory, 29-37 the hotbar
        if (index < 2) {
            if (!m_38903_(stack, 2, 38, true)) return ItemStack.f_41583_;
        } else if (stack.m_150930_(VampireMod.DAYLIGHT_RING.get()) && !f_38839_.get(0).m_6657_()) {
            if (!m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        } else if (stack.m_41720_() instanceof AncientRelicItem && !f_38839_.get(1).m_6657_()) {
            if (!m_38903_(stack, 1, 2, false)) return ItemStack.f_41583_;
        } else if (index < 29) {
            if (!m_38903_(stack, 29, 38, false)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 2, 29, false)) return ItemStack.f_41583_;
        // A slot that was emptied is set to the empty stack, and a slot that was only shrunk is
        // marked changed so the new count is synced.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, stack);
        return original;
    }
}
