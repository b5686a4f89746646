// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

/** A crossbow holds its charged projectiles in its tag; shooting fires each and empties it. A player's use shoots a charged one. */
public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) { super(properties); }
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // If the crossbow is not charged, the use fails here; Minecraft starts charging when the
        // player has ammo.
        if (!m_40932_(stack)) return InteractionResultHolder.m_19100_(stack);
        m_40887_(level, player, hand, stack, 3.15F, 1.0F);
        m_40884_(stack, false);
        return InteractionResultHolder.m_19096_(stack);
    }
    public static boolean m_40932_(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128471_("Charged"); }
    public static void m_40884_(ItemStack stack, boolean charged) { stack.m_41784_().m_128379_("Charged", charged); }
    /**
     * The charge time is fixed here; Minecraft subtracts 5 ticks per Quick Charge level.
     */
    public static int m_40939_(ItemStack stack) { return 25; }
    /** Held in use for the charge and a little longer. */
    @Override public int m_8105_(ItemStack stack) { return m_40939_(stack) + 3; }
    public static boolean m_40871_(ItemStack stack, Item item) {
        if (!stack.m_41782_()) return false;
        ListTag list = stack.m_41783_().m_128437_("ChargedProjectiles", 10);
        for (int i = 0; i < list.size(); i++) if (ItemStack.m_41712_(list.getCompound(i)).m_150930_(item)) return true;
        return false;
    }
    public static void m_40887_(Level level, LivingEntity shooter, InteractionHand hand, ItemStack crossbow, float velocity, float inaccuracy) {
        ListTag list = crossbow.m_41784_().m_128437_("ChargedProjectiles", 10);
        for (int i = 0; i < list.size(); i++) {
            ItemStack ammo = ItemStack.m_41712_(list.getCompound(i));
            // Fireworks are skipped and each arrow flies along the shooter's look; Minecraft fires
            // fireworks and angles multishot arrows apart.
            if (!(ammo.m_41720_() instanceof ArrowItem arrowItem) || level.f_46443_) continue;
            AbstractArrow arrow = arrowItem.m_6394_(level, ammo, shooter);
            if (shooter instanceof CrossbowAttackMob mob && shooter instanceof Mob m && m.m_5448_() != null) mob.m_5811_(m.m_5448_(), crossbow, arrow, 0);
            else arrow.shoot(shooter.m_20154_(), velocity);
            level.m_7967_(arrow);
        }
        crossbow.m_41784_().m_128365_("ChargedProjectiles", new ListTag());
        crossbow.m_41622_(1, shooter, user -> {});
    }
}
