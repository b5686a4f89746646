// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41774_(int amount) { count -= amount; }
    public void grow(int amount) { count += amount; }
    public int maxStackSize() { return m_41720_().maxStackSize(); }
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, count);
        ItemStack split = m_41777_();
        split.m_41764_(taken);
        m_41774_(taken);
        return split;
    }
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean m_204117_(TagKey<Item> tagKey) { return tagKey.contains(m_41720_()); }
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.keys().isEmpty(); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public int m_41779_() { return m_41720_().m_8105_(this); }
    public int damage() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    /** Wears the item; at its durability it breaks and the callback runs. */
    public void m_41622_(int amount, LivingEntity user, Consumer<LivingEntity> onBreak) {
        int max = m_41720_().getMaxDamage(this);
        if (max <= 0 || user instanceof Player p && p.m_7500_()) return;
        // Unbreaking is not checked here, unlike Minecraft, where it can skip each point of wear.
        int damage = damage() + amount;
        if (damage >= max) {
            onBreak.accept(user);
            m_41774_(1);
            damage = 0;
        }
        m_41784_().m_128405_("Damage", damage);
    }
    /**
     * Minecraft keeps the name as JSON text under Name inside display; here it is a plain string
     * under CustomName.
     */
    public ItemStack m_41714_(Component name) { m_41784_().m_128359_("CustomName", name.getString()); return this; }
    public Component m_41786_() {
        return tag != null && tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : m_41720_().name();
    }
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        // Count is written as an int here; Minecraft writes it as a byte.
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        // An empty tag matches no tag here, while Minecraft compares the tags as they are, so the
        // two cases differ.
        return a.m_41720_() == b.m_41720_() && (a.m_41782_() ? a.tag.equals(b.tag) : !b.m_41782_());
    }
    public static boolean m_41728_(ItemStack a, ItemStack b) { return a.m_41613_() == b.m_41613_() && isSameItemSameTags(a, b); }
    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
