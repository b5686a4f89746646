// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), then 4 armour slots (feet to head) and the offhand slot. */
public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    public final Player f_35978_;
    public int selected;

    public Inventory(Player player) { f_35978_ = player; }
    private List<ItemStack> list(int slot) { return slot < 36 ? f_35974_ : slot < 40 ? armor : offhand; }
    private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : 0; }
    public int m_6643_() { return 41; }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < 41 ? list(slot).get(index(slot)) : ItemStack.f_41583_; }
    /**
     * A slot above 40 writes to the offhand here, where the game leaves it alone.
     */
    public void m_6836_(int slot, ItemStack stack) { list(slot).set(index(slot), stack); }
    public ItemStack getSelected() { return f_35974_.get(selected); }
    public void m_6596_() {}
    /** Fills matching stacks first, then the first empty slot; false when some is left over. */
    public boolean m_36054_(ItemStack stack) {
        // The game merges into the selected slot and offhand first, and voids a creative player's
        // leftover; here only the 36 main slots are used, in order.
        if (stack.m_41619_()) return false;
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack here = f_35974_.get(i);
            if (!here.m_41619_() && ItemStack.isSameItemSameTags(here, stack) && here.m_41613_() < here.maxStackSize()) {
                int moved = Math.min(stack.m_41613_(), here.maxStackSize() - here.m_41613_());
                here.grow(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }
    public boolean m_36063_(ItemStack stack) {
        for (int i = 0; i < 41; i++) if (!m_8020_(i).m_41619_() && ItemStack.isSameItemSameTags(m_8020_(i), stack)) return true;
        return false;
    }
}
