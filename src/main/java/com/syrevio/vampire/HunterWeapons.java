/*
 * Decides which entities count as vampires, and on the server raises the damage dealt to them by
 * silver arrows or a stake swing. It also defines three items: the stake, a sword repaired with
 * planks; a crossbow with 600 durability and an extra tooltip line; and the silver arrow, which
 * fires the SilverArrowEntity that the damage handler recognises. The hunter trap also relies on
 * the vampire test.
 */
package com.syrevio.vampire;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire")
/** Hunter weapon items and their bonus damage against vampires. */
public final class HunterWeapons {
    /**
     * True for any VampireEntity, and for a player only when VampireMod.isFullVampire holds.
     */
    public static boolean vampire(LivingEntity entity) {
        return entity instanceof VampireEntity
                || entity instanceof Player player
                && VampireMod.isFullVampire(player);
    }

    @SubscribeEvent
    public static void damage(LivingHurtEvent event) {
        // Client copies of the event and non-vampire targets are skipped, so only server damage to
        // vampires is scaled. The direct entity is what struck, and comparing it with the causing
        // entity means a projectile or other go-between never counts as a stake hit.
        if (event.getEntity().m_9236_().f_46443_ || !vampire(event.getEntity()))
            return;
        // Silver arrows add 60%, e.g. 5 becomes 8. Otherwise the stake doubles damage only when
        // the direct entity is the attacker itself, the source is one of the two listed types, and
        // its main-hand stack is WOODEN_STAKE. The two bonuses never stack.
        if (event.getSource().m_7640_() instanceof SilverArrowEntity)
            event.setAmount(event.getAmount() * 1.6F);
        else if (event.getSource().m_7640_() instanceof LivingEntity hunter
                && hunter == event.getSource().m_7639_()
                && (event.getSource().m_276093_(DamageTypes.f_268464_)
                || event.getSource().m_276093_(DamageTypes.f_268566_))
                && hunter.m_21205_().m_150930_(VampireMod.WOODEN_STAKE.get()))
            event.setAmount(event.getAmount() * 2.0F);
    }

    public static final class Stake extends SwordItem {
        public Stake() {
            // A sword adds the tier's bonus, so with iron's 2 the stake hits for 1 + 2 + 1 base =
            // 4 and swings at 4 - 2.2 = 1.8 per second. Against vampires the doubling raises the
            // hit to 8. Durability is 192.
            super(Tiers.IRON, 1, -2.2F,
                    new Item.Properties().m_41503_(192));
        }

        public void m_7373_(ItemStack stack, Level level,
                            List<Component> tip, TooltipFlag flag) {
            tip.add(Component.m_237115_("tooltip.elvynvampire.wooden_stake")
                    .m_130940_(ChatFormatting.GRAY));
        }

        public boolean m_6832_(ItemStack tool, ItemStack material) {
            // Any item in the planks tag repairs the stake.
            return material.m_204117_(ItemTags.f_13168_);
        }
    }

    public static final class HunterCrossbow extends CrossbowItem {
        public HunterCrossbow() {
            // Only the durability and the tooltip differ; all firing comes from the standard
            // crossbow.
            super(new Item.Properties().m_41503_(600));
        }

        @Override
        public void m_7373_(ItemStack stack, Level level,
                            List<Component> tip, TooltipFlag flag) {
            // The super call keeps the standard charged-projectile lines ahead of the extra one.
            super.m_7373_(stack, level, tip, flag);
            tip.add(Component.m_237115_("tooltip.elvynvampire.hunter_crossbow")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }

    public static final class SilverArrow extends ArrowItem {
        public SilverArrow() {
            super(new Item.Properties());
        }

        public AbstractArrow m_6394_(Level level, ItemStack ammo,
                                     LivingEntity shooter) {
            // Every arrow made from this item is a SilverArrowEntity, which is what the damage
            // handler checks for.
            return new SilverArrowEntity(level, shooter);
        }

        public boolean isInfinite(ItemStack ammo, ItemStack bow, Player player) {
            // Returning false means even an infinite-ammo bow consumes this arrow.
            return false;
        }

        public void m_7373_(ItemStack stack, Level level,
                            List<Component> tip, TooltipFlag flag) {
            tip.add(Component.m_237115_("tooltip.elvynvampire.silver_arrow")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
