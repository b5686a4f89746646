/*
 * Plays short sounds at the player's position for feeding and abilities, and turns silver arrow
 * hits on vampires into a wound. silverHit runs at lowest priority on the server, for positive
 * damage only. It applies SilverWound on every such hit but limits the sound and particles to once
 * per 6 ticks per victim, using a timestamp in persistent data.
 */
package com.syrevio.vampire;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Small feed/ability cues plus the silver arrow wound effect. */
@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class CombatFeedback {
    public static void feed(Player player) {
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11911_,
                SoundSource.PLAYERS, 0.45F, 0.75F);
    }

    public static void ability(Player player, int ability) {
        SoundEvent sound = switch (ability) {
            case 0 -> SoundEvents.f_12317_;
            case 1 -> SoundEvents.f_144243_;
            // Ability 3 also plays at the lower pitch 0.7. Every ability other than 0, 1 and 3
            // shares the default sound.
            case 3 -> SoundEvents.f_12053_;
            default -> SoundEvents.f_12346_;
        };
        player.m_9236_().m_5594_(null, player.m_20183_(), sound,
                SoundSource.PLAYERS, 0.45F, ability == 3 ? 0.7F : 1F);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void silverHit(LivingDamageEvent event) {
        if (event.getAmount() <= 0 || !(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        if (!(event.getSource().m_7640_() instanceof SilverArrowEntity) || !HunterWeapons.vampire(event.getEntity())) return;
        LivingEntity victim = event.getEntity();
        // The wound is applied before the cooldown check, so silent hits still wound.
        SilverWound.apply(victim);
        long now = level.m_46467_();
        CompoundTag data = victim.getPersistentData();
        // For example, a hit at tick 100 stores 106, so hits up to tick 105 make no sound.
        if (data.m_128454_("VrakhirSilverSoundUntil") > now) return; // sound cooldown
        data.m_128356_("VrakhirSilverSoundUntil", now + 6);
        level.m_5594_(null, victim.m_20183_(), SoundEvents.f_144245_,
                SoundSource.HOSTILE, 0.65F, 1.4F);
        // Eight particles spread around 60% of the victim's height.
        level.m_8767_(ParticleTypes.f_123797_, victim.m_20185_(), victim.m_20186_()
                + victim.m_20206_() * 0.6, victim.m_20189_(), 8, 0.2, 0.25, 0.2, 0.08);
    }
}
