/*
 * Tracks each camp hunter's suspicion toward one player at a time and decides whether a player
 * counts as detected; camp hunters are the ones tagged with VrakhirCampHome. tick() runs only when
 * f_19797_ is a multiple of 5. It chooses the stored suspect, or else the nearest player in sight,
 * moves suspicion with advance(), and at 100 reveals the player, targets them and calls
 * CombatSupport. detected() reads the same VrakhirSuspect and VrakhirSuspicion values, so a player
 * stays detected at 100 until tick lowers the value again.
 */
package com.syrevio.vampire;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class HunterStealth {
    static boolean camp(VampireHunterEntity hunter) { return hunter.getPersistentData().m_128441_("VrakhirCampHome"); }

    static boolean inSight(VampireHunterEntity hunter, Player player) {
        // A player who fails any of these early checks, including not being a full vampire
        // according to VampireMod, is never in sight.
        if (!player.m_6084_() || player.m_7500_() || player.m_5833_() || player.m_20145_() || !VampireMod.isFullVampire(player)
                || !hunter.m_142582_(player)) return false;
        double distanceSqr = hunter.m_20280_(player);
        // Disguised players are seen at 4 blocks, or 2 while crouching; others at 20, or 8
        // crouching. The distance is squared, so the range is squared too.
        double range = HumanDisguise.active(player) ? (player.m_6047_() ? 2.0D : 4.0D)
                : (player.m_6047_() ? 8.0D : 20.0D);
        if (distanceSqr > range * range) return false;
        // Both vectors have their y part multiplied by zero and are then normalized, so the dot
        // product is the cosine of the horizontal angle. A value above 0.35 means the player is
        // within about 69 degrees of where the hunter is looking.
        Vec3 toPlayer = player.m_146892_().m_82546_(hunter.m_146892_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        Vec3 look = hunter.m_20252_(1.0F).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        // Within 3 (9 squared), the facing test is skipped.
        return distanceSqr < 9.0D || toPlayer.m_82526_(look) > 0.35D;
    }

    public static boolean detected(VampireHunterEntity hunter, Player player) {
        // Outside camps, a player without an active disguise is always detected.
        if (!camp(hunter) && !HumanDisguise.active(player)) return true;
        CompoundTag data = hunter.getPersistentData();
        // Camp hunters skip the sight test here and detect a player only through m_21188_, a
        // CombatSupport alert, or a stored suspicion of 100 for this same player.
        return !camp(hunter) && inSight(hunter, player) || hunter.m_21188_() == player || CombatSupport.alerted(hunter, player)
                || data.m_128403_("VrakhirSuspect") && data.m_128342_("VrakhirSuspect").equals(player.m_20148_())
                && data.m_128451_("VrakhirSuspicion") >= 100;
    }

    static int advance(int suspicion, boolean seen, boolean crouching) {
        // Being seen adds 5 while crouching or 10 otherwise, and being unseen subtracts 10, with
        // the result clamped to 0..100. For example, 95 seen while standing gives 100, and 5
        // unseen gives 0.
        return Math.max(0, Math.min(100, suspicion + (seen ? (crouching ? 5 : 10) : -10)));
    }

    public static void tick(VampireHunterEntity hunter) {
        if (!camp(hunter) || hunter.f_19797_ % 5 != 0 || hunter.m_21525_()) return;
        CompoundTag data = hunter.getPersistentData();
        Player seen = null;
        // The current suspect is checked first, so a closer newcomer cannot reset the progress
        // while the suspect is still in sight.
        if (data.m_128403_("VrakhirSuspect")) {
            Player current = hunter.m_9236_().m_46003_(data.m_128342_("VrakhirSuspect"));
            if (current != null && inSight(hunter, current)) seen = current;
        }
        if (seen == null)
            for (Player candidate : hunter.m_9236_().m_45976_(Player.class, hunter.m_20191_().m_82400_(20.0D)))
                if (inSight(hunter, candidate) && (seen == null || hunter.m_20280_(candidate) < hunter.m_20280_(seen)))
                    seen = candidate;
        int suspicion = data.m_128451_("VrakhirSuspicion");
        // Switching to a different player sets suspicion back to 0 before this step's gain is
        // added.
        if (seen != null && (!data.m_128403_("VrakhirSuspect") || !data.m_128342_("VrakhirSuspect").equals(seen.m_20148_()))) {
            suspicion = 0;
            data.m_128362_("VrakhirSuspect", seen.m_20148_());
        }
        int updated = advance(suspicion, seen != null, seen != null && seen.m_6047_());
        data.m_128405_("VrakhirSuspicion", updated);
        if (seen == null) {
            // The suspect is only forgotten once suspicion has dropped back to 0.
            if (updated == 0) data.m_128473_("VrakhirSuspect");
            return;
        }
        hunter.m_21563_().m_24960_(seen, 20.0F, 20.0F);
        // A notice is sent when suspicion crosses a multiple of 25 below 100, for example from 20
        // to 30. VrakhirSuspicionNotice limits this to one notice per player every 20 of game
        // time.
        if (seen instanceof ServerPlayer target && updated < 100 && suspicion / 25 != updated / 25
                && hunter.m_9236_().m_46467_() >= target.getPersistentData().m_128454_("VrakhirSuspicionNotice")) {
            target.getPersistentData().m_128356_("VrakhirSuspicionNotice", hunter.m_9236_().m_46467_() + 20L);
            target.m_5661_(Component.m_237110_("stealth.elvynvampire.suspected", updated), true);
        }
        // The alarm runs only on the step that first reaches 100; later steps that stay at 100 do
        // not repeat it.
        if (updated >= 100 && suspicion < 100) {
            HumanDisguise.reveal(seen);
            hunter.m_6710_(seen);
            CombatSupport.call(hunter, seen);
            hunter.m_9236_().m_5594_(null, hunter.m_20183_(), SoundEvents.f_11699_, SoundSource.HOSTILE, 1.5F, 0.8F);
            if (seen instanceof ServerPlayer target) target.m_5661_(Component.m_237115_("stealth.elvynvampire.alarm"), true);
        }
    }
}
