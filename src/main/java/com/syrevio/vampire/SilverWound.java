/*
 * Marks a living entity with a silver wound and halves its healing while the wound lasts, but only
 * for entities that HunterWeapons.vampire accepts. apply writes two game-time deadlines into
 * persistent data, and heal reads the wound deadline on each heal event.
 */
package com.syrevio.vampire;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class SilverWound {
    public static void apply(LivingEntity target) {
        long now = target.m_9236_().m_46467_();
        CompoundTag tag = target.getPersistentData();
        // HunterRankRules.canWound compares now with the stored immune deadline. For example, a
        // hit at tick 1000 writes wound-until 1100 and immune-until 1160, so the immunity window
        // outlasts the wound by 60 ticks.
        if (!HunterRankRules.canWound(now, tag.m_128454_("VrakhirSilverImmuneUntil"))) return;
        tag.m_128356_("VrakhirSilverWoundUntil", now + 100L);
        tag.m_128356_("VrakhirSilverImmuneUntil", now + 160L);
        if (target instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237115_("message.elvynvampire.silver_wound"), true);
        }
    }

    @SubscribeEvent
    public static void heal(LivingHealEvent event) {
        LivingEntity target = event.getEntity();
        if (!target.m_9236_().f_46443_ && HunterWeapons.vampire(target)) {
            CompoundTag tag = target.getPersistentData();
            // a wounded vampire heals at half rate
            if (HunterRankRules.woundActive(target.m_9236_().m_46467_(), tag.m_128454_("VrakhirSilverWoundUntil"))) {
                event.setAmount(event.getAmount() * 0.5f);
            }
        }
    }
}
