/*
 * Teleports a full vampire up to six blocks along its look direction after checking its unlock
 * level, cooldown and blood. The destination probe walks the path in quarter-block steps and keeps
 * the furthest point that has footing. use runs the gating, posts the ender-teleport event, moves
 * the player and pays the costs. The destination is computed before the event, and the event must
 * report it unchanged for the move to happen.
 */
package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityTeleportEvent;

/** Short teleport with event validation and safe route probing. */
public final class MistStep {
    /**
     * Each of the 24 steps shifts the player's box 0.25 further along the unit look vector, up to
     * 6 blocks. Probing stops at unloaded chunks, the world border or a collision. For example, if
     * step 10 at 2.5 blocks hits a wall, the result is the last earlier point with footing, or the
     * start.
     */
    static Vec3 destination(Player player) {
        Vec3 start = player.m_20182_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 safe = start;
        for (int i = 1; i <= 24; i++) {
            Vec3 point = start.m_82549_(look.m_82490_(i * 0.25D));
            AABB box = player.m_20191_()
                    .m_82383_(point.m_82546_(start));
            // The box corners become block positions so that every block the box touches can be
            // checked.
            BlockPos low = BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_);
            BlockPos high = BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_);
            if (!player.m_9236_().m_46832_(low, high)
                    || !player.m_9236_().m_6857_().m_61935_(box)
                    || !player.m_9236_().m_45756_(player, box)) break;
            boolean dry = true;
            for (BlockPos pos : BlockPos.m_121940_(low, high))
                if (!player.m_9236_().m_6425_(pos).m_76178_()
                        || player.m_9236_().m_8055_(pos)
                        .m_204336_(BlockTags.f_13076_)) {
                    dry = false;
                    break;
                }
            // A fluid or tagged block anywhere in the box ends the route rather than being passed
            // through.
            if (!dry) return safe;
            // Sampled 0.05 below the point so the block underfoot is tested, not the one at the
            // feet. A magma block never counts as footing.
            BlockPos feet = BlockPos.m_274446_(point.m_82520_(0, -0.05D, 0));
            // Only points with a sturdy upward face below become the result; points over gaps are
            // crossed but never landed on.
            if (!player.m_9236_().m_8055_(feet).m_60713_(Blocks.f_50450_)
                    && player.m_9236_().m_8055_(feet)
                    .m_60783_(player.m_9236_(), feet, Direction.UP))
                safe = point;
        }
        return safe;
    }

    public static void use(ServerPlayer player) {
        CompoundTag data = VampireMod.data(player);
        long now = player.m_9236_().m_46467_();
        // The player must be an alive, grounded full vampire that is not spectating, riding,
        // sleeping, gliding, in bat form or snared.
        if (!VampireMod.isFullVampire(player) || !player.m_6084_()
                || player.m_5833_() || player.m_20159_()
                || player.m_5803_() || !player.m_20096_()
                || player.m_21255_() || BatForm.active(player)
                || HunterTrap.snared(player)) return;
        // Requires progression level 6, derived from BloodXp.
        if (VampireProgression.level(data.m_128451_("BloodXp")) < 6) {
            player.m_5661_(Component.m_237110_(
                    "message.elvynvampire.locked", 6), true);
            return;
        }
        long wait = data.m_128454_("MistUntil") - now;
        if (wait > 0) {
            // Adding 19 before dividing by 20 rounds the remaining ticks up to whole seconds: 21
            // ticks shows 2 and 20 shows 1.
            player.m_5661_(Component.m_237110_(
                    "message.elvynvampire.cooldown",
                    (wait + 19L) / 20L), true);
            return;
        }
        // The cost of 12 blood is checked before any route work.
        if (data.m_128451_("Blood") < 12) {
            player.m_5661_(Component.m_237110_(
                    "message.elvynvampire.cost", 12), true);
            return;
        }
        Vec3 from = player.m_20182_();
        Vec3 to = destination(player);
        // A squared distance below 1 means a move of less than one block, which is reported as
        // blocked.
        if (to.m_82557_(from) < 1.0D) {
            player.m_5661_(Component.m_237115_(
                    "base.elvynvampire.mist_blocked"), true);
            return;
        }
        EntityTeleportEvent.EnderEntity event = ForgeEventFactory.onEnderTeleport(player,
                to.f_82479_, to.f_82480_, to.f_82481_);
        if (event.isCanceled()) return;
        // A listener that changed the target also aborts the move, since only the probed point was
        // checked.
        if (event.getTargetX() != to.f_82479_
                || event.getTargetY() != to.f_82480_
                || event.getTargetZ() != to.f_82481_) return;
        HumanDisguise.reveal(player);
        // Teleports through the player's connection and keeps the current rotation.
        player.f_8906_.m_9774_(to.f_82479_, to.f_82480_, to.f_82481_,
                player.m_146908_(), player.m_146909_());
        // Velocity and fall distance are reset so that no momentum or pending fall damage carries
        // over.
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        data.m_128405_("Blood", data.m_128451_("Blood") - 12);
        // The base cooldown of 160 ticks is passed through RingUpgrades.cooldown.
        data.m_128356_("MistUntil", now
                + RingUpgrades.cooldown(player, 160));
        // Thirteen puffs are spaced evenly from start to end, both included, and raised by 0.7.
        for (int i = 0; i <= 12; i++) {
            Vec3 p = from.m_165921_(to, i / 12.0D);
            player.m_284548_().m_8767_(
                    ParticleTypes.f_123762_,
                    p.f_82479_, p.f_82480_ + 0.7D, p.f_82481_, 3,
                    0.15D, 0.25D, 0.15D, 0.01D);
        }
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11852_,
                SoundSource.PLAYERS, 0.35F, 0.6F);
        // Sends the changed blood and cooldown values to the client's HUD.
        VampireMod.syncHud(player);
    }
}
