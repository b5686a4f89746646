// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots over containers, the stack carried by the cursor, and the two clicks the mod's menus take. */
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final List<ContainerData> data = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> type;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> type, int id) { this.type = type; f_38840_ = id; }
    public MenuType<?> type() { return type; }
    protected Slot m_38897_(Slot slot) { slot.f_40219_ = f_38839_.size(); f_38839_.add(slot); return slot; }
    protected void m_38884_(ContainerData values) { data.add(values); }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public boolean m_6366_(Player player, int id) { return false; }
    public ItemStack m_142621_() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /** Left click picks up, puts down, merges or swaps; a shift click quick-moves. */
    public void m_150399_(int index, int button, ClickType type, Player player) {
        // The button is ignored, so a right click acts as a left click, and a click outside the
        // slots does nothing; in Minecraft a right click takes half a stack or places one item,
        // and a click outside drops the carried stack.
        if (index < 0 || index >= f_38839_.size()) return;
        Slot slot = f_38839_.get(index);
        if (type == ClickType.QUICK_MOVE) {
            ItemStack moved;
            do moved = m_7648_(player, index);
            while (!moved.m_41619_() && ItemStack.isSameItemSameTags(slot.m_7993_(), moved));
            return;
        }
        ItemStack inSlot = slot.m_7993_();
        if (carried.m_41619_()) {
            if (inSlot.m_41619_() || !slot.m_8010_(player)) return;
            carried = inSlot.m_41620_(inSlot.m_41613_());
            slot.m_5852_(inSlot.m_41619_() ? ItemStack.f_41583_ : inSlot);
            slot.m_142406_(player, carried);
        } else if (slot.m_5857_(carried)) {
            int limit = Math.min(slot.m_6641_(), carried.maxStackSize());
            if (inSlot.m_41619_()) slot.m_5852_(carried.m_41620_(Math.min(limit, carried.m_41613_())));
            else if (ItemStack.isSameItemSameTags(inSlot, carried)) {
                int moved = Math.min(carried.m_41613_(), limit - inSlot.m_41613_());
                inSlot.grow(moved);
                carried.m_41774_(moved);
                slot.m_6654_();
            } else if (carried.m_41613_() <= limit && slot.m_8010_(player)) {
                slot.m_5852_(carried);
                carried = inSlot;
            }
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }

    /** Moves the stack into slots start (inclusive) to end (exclusive): first onto matching stacks, then empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++)
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.m_7993_();
                int limit = Math.min(slot.m_6641_(), stack.maxStackSize());
                if (pass == 0 && !here.m_41619_() && ItemStack.isSameItemSameTags(here, stack) && here.m_41613_() < limit) {
                    int count = Math.min(stack.m_41613_(), limit - here.m_41613_());
                    here.grow(count);
                    stack.m_41774_(count);
                    slot.m_6654_();
                    moved = true;
                } else if (pass == 1 && here.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(Math.min(limit, stack.m_41613_())));
                    moved = true;
                }
            }
        return moved;
    }
}
