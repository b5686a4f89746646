/*
 * Menu for a servant's six gear slots plus the player's inventory, with three synced numbers. On
 * the server, gear slots edit the servant's equipment directly and the numbers are read live from
 * it. On the client the servant is null, so plain containers are used. Clicks, buttons and
 * shift-clicks each recheck validity first. Menu indices are 0-5 for gear in SLOTS order, 6-32 for
 * the main inventory and 33-41 for the hotbar.
 */
package com.syrevio.vampire;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class ServantMenu extends AbstractContainerMenu {
    private final VampireEntity servant;
    private final Container gear;
    private final ContainerData stats;

    public ServantMenu(int id, Inventory inv, VampireEntity servant) {
        super(ServantEquipment.MENU.get(), id);
        this.servant = servant;
        // On the server the gear container reads and writes the servant's equipment directly
        gear = servant == null ? new SimpleContainer(6) : new SimpleContainer(6) {
            @Override
            public ItemStack m_8020_(int slot) {
                // The gear index is mapped through SLOTS; e.g. index 4 reads the main hand.
                return servant.m_6844_(ServantEquipment.SLOTS[slot]);
            }

            @Override
            public void m_6836_(int slot, ItemStack stack) {
                servant.m_8061_(ServantEquipment.SLOTS[slot], stack);
                // Every placed item also gets its drop chance set to 0 for that slot.
                servant.m_21409_(ServantEquipment.SLOTS[slot], 0.0F);
                m_6596_();
            }

            @Override
            public ItemStack m_7407_(int slot, int amount) {
                // Splitting takes items from the live equipped stack and shrinks it in place.
                ItemStack result = m_8020_(slot).m_41620_(amount);
                m_6596_();
                return result;
            }

            @Override
            public ItemStack m_8016_(int slot) {
                ItemStack result = m_8020_(slot);
                // Clearing goes through the setter, so the drop chance is set to 0 here as well.
                m_6836_(slot, ItemStack.f_41583_);
                return result;
            }

            @Override
            public boolean m_7983_() {
                for (int i = 0; i < 6; i++) if (!m_8020_(i).m_41619_()) return false;
                return true;
            }

            @Override
            public void m_6211_() {
                for (int i = 0; i < 6; i++) m_6836_(i, ItemStack.f_41583_);
            }
        };
        // Synced values: health, max health, current order
        stats = servant == null ? new SimpleContainerData(3) : new ContainerData() {
            @Override
            public int m_6413_(int index) {
                return switch (index) {
                    // Health values are rounded up to whole numbers for syncing; e.g. 7.2 health
                    // is sent as 8.
                    case 0 -> (int) Math.ceil(servant.m_21223_());
                    case 1 -> (int) Math.ceil(servant.m_21233_());
                    default -> VampireServants.mode(servant);
                };
            }

            @Override
            public void m_8050_(int index, int value) {
            }

            @Override
            public int m_6499_() {
                return 3;
            }
        };
        // Registers the three values so they are synced to the client.
        m_38884_(stats);
        for (int i = 0; i < 6; i++) {
            final int slot = i;
            // Gear slots sit in one row, 21 pixels apart from x 26; e.g. slot 5 is at x 131.
            m_38897_(new Slot(gear, i, 26 + i * 21, 47) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return ServantEquipment.accepts(slot, stack);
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
        }
        // Inventory rows here start at y 120, with the hotbar at y 178.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 120 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col, 8 + col * 18, 178));
    }

    public int health() {
        // On the client this returns the synced value.
        return stats.m_6413_(0);
    }

    public int maximum() {
        return stats.m_6413_(1);
    }

    public int order() {
        return stats.m_6413_(2);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true on the client. Otherwise authorization is rechecked on every call.
        return player.m_9236_().f_46443_ || ServantEquipment.authorized(player, servant);
    }

    @Override
    public void m_150399_(int slot, int button, ClickType clickType, Player player) {
        // Clicks are ignored while the menu is not valid for this player.
        if (m_6875_(player)) super.m_150399_(slot, button, clickType, player);
    }

    // Buttons 0-2 set the servant's order, button 3 heals it with a bottle from the inventory
    @Override
    public boolean m_6366_(Player player, int id) {
        // The servant is null on the client, so buttons act only on the server.
        if (!m_6875_(player) || servant == null) return false;
        if (id >= 0 && id <= 2) {
            VampireServants.order(servant, id);
            return true;
        }
        if (id == 3) {
            // The inventory's items are scanned in order, and the first stack that heal accepts is
            // used. heal rejects any stack that is not the bottle, so other items are skipped.
            for (ItemStack bottle : player.m_150109_().f_35974_)
                if (ServantEquipment.heal(player, servant, bottle)) return true;
        }
        return false;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (!m_6875_(player) || index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        // From the inventory, an item tries only the first empty gear slot that accepts it. From a
        // gear slot, items go to the inventory, filling from the end.
        if (index >= 6) {
            boolean moved = false;
            for (int i = 0; i < 6; i++) {
                if (!ServantEquipment.accepts(i, stack) || f_38839_.get(i).m_6657_()) continue;
                moved = m_38903_(stack, i, i + 1, false);
                break;
            }
            // If no gear slot took the item, it moves between the main inventory and the hotbar
            // instead.
            if (!moved) {
                if (index < 33) {
                    if (!m_38903_(stack, 33, 42, false)) return ItemStack.f_41583_;
                } else if (!m_38903_(stack, 6, 33, false)) return ItemStack.f_41583_;
            }
        } else if (!m_38903_(stack, 6, 42, true)) return ItemStack.f_41583_;
        // A slot that was emptied is reset, and a slot that was only shrunk is marked changed so
        // the change is synced.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, stack);
        return original;
    }
}
