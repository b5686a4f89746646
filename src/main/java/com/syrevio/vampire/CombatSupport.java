/*
 * Rallies nearby allies against an attacker. call decides whether the source may raise an alarm,
 * gathers eligible mobs of its own faction, sends up to five of the nearest at the attacker and
 * writes a shared cooldown and alert window into each mob's persistent data. VampireEntity sources
 * gather vampires that fit their VampireServants binding, and VampireHunterEntity sources with a
 * VrakhirCampHome value gather hunters with the same value. alerted reads back the
 * VrakhirAlertTarget and VrakhirAlertUntil pair that call writes. Both the source and every
 * candidate ally must pass valid.
 */
package com.syrevio.vampire;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class CombatSupport {
    /**
     * The same test is applied to the source and to each candidate ally. A Player attacker is also
     * rejected when m_7500_ or m_5833_ is true for it.
     */
    static boolean valid(Mob mob, LivingEntity attacker) {
        return attacker != mob && attacker.m_6084_() && mob.m_6779_(attacker) && !mob.m_7307_(attacker)
                && (!(attacker instanceof Player player) || !player.m_7500_() && !player.m_5833_());
    }

    static void call(Mob source, LivingEntity attacker) {
        // Nothing happens, and no persistent data is written, while the level's f_46443_ flag is
        // set.
        if (source.m_9236_().f_46443_ || !valid(source, attacker)) {
            return;
        }
        boolean vampire = source instanceof VampireEntity;
        // An unbound vampire hit by another vampire calls no one, but a bound vampire still calls
        // for help against vampires.
        if (vampire && attacker instanceof VampireEntity && !VampireServants.bound((VampireEntity) source)) {
            return;
        }
        // A non-vampire source calls only if it is a hunter with a camp home, and never against
        // another hunter.
        if (!vampire && (!(source instanceof VampireHunterEntity)
                || !source.getPersistentData().m_128441_("VrakhirCampHome") || attacker instanceof VampireHunterEntity)) {
            return;
        }
        long now = source.m_9236_().m_46467_();
        CompoundTag data = source.getPersistentData();
        // Cooldown check: a source whose stored VrakhirCallUntil is still later than now cannot
        // call again.
        if (now < data.m_128454_("VrakhirCallUntil")) {
            return;
        }
        // One radius serves both the inflated search box and the squared-distance filter, so the
        // search reaches 16 for vampires and 24 for hunters from the source.
        int radius = vampire ? 16 : 24;
        long home = data.m_128454_("VrakhirCampHome");
        // Hunters ignore attackers more than 32 from the centre of the camp home position,
        // compared squared as 1024.
        if (!vampire && attacker.m_20238_(Vec3.m_82512_(BlockPos.m_122022_(home))) > 32.0 * 32.0) {
            return;
        }
        // The cooldown is written before the search, so it holds for 200 even when no ally is
        // found.
        data.m_128356_("VrakhirCallUntil", now + 200L);
        // Allies must pass m_6084_, lie within the radius, pass valid and have no target, or one
        // failing m_6084_. A bound vampire accepts only vampires that VampireServants.friendly
        // approves. An unbound vampire accepts only unbound vampires. Hunters must have exactly
        // the source's home value.
        List<Mob> allies = source.m_9236_().m_6443_(Mob.class, source.m_20191_().m_82400_(radius), mob -> mob != source
                && mob.m_6084_() && source.m_20280_(mob) <= radius * radius && valid(mob, attacker)
                && (vampire ? mob instanceof VampireEntity other
                && (VampireServants.bound((VampireEntity) source)
                ? VampireServants.friendly((VampireEntity) source, other) : !VampireServants.bound(other))
                : mob instanceof VampireHunterEntity && mob.getPersistentData().m_128441_("VrakhirCampHome")
                && mob.getPersistentData().m_128454_("VrakhirCampHome") == home)
                && (mob.m_5448_() == null || !mob.m_5448_().m_6084_()));
        allies.sort(Comparator.comparingDouble(source::m_20280_));
        int responders = 0;
        for (Mob ally : allies) {
            // The post-increment lets exactly five through: counts 0 to 4 continue, and the sixth
            // ally sees 5 and stops the loop.
            if (responders++ >= 5) {
                break;
            }
            ally.m_6703_(attacker);
            ally.m_6710_(attacker);
            // Responders get the same cooldown, so a call made by one of them within the next 200
            // returns early at the cooldown check.
            ally.getPersistentData().m_128356_("VrakhirCallUntil", now + 200L);
            ally.getPersistentData().m_128362_("VrakhirAlertTarget", attacker.m_20148_());
            ally.getPersistentData().m_128356_("VrakhirAlertUntil", now + 200L);
        }
        if (!vampire && !allies.isEmpty()) {
            source.m_9236_().m_5594_(null, source.m_20183_(), SoundEvents.f_11699_, SoundSource.HOSTILE, 0.8f,
                    0.65f);
        }
    }

    static boolean alerted(Mob mob, LivingEntity target) {
        CompoundTag data = mob.getPersistentData();
        return data.m_128403_("VrakhirAlertTarget") && data.m_128342_("VrakhirAlertTarget").equals(target.m_20148_())
                && data.m_128454_("VrakhirAlertUntil") > mob.m_9236_().m_46467_();
    }
}
