package com.syrevio.vampire;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Makes a badly hurt vampire break away from its target towards a nearby
// standable spot, which by day must be under cover from the sky.
public final class VampireRetreatGoal extends Goal {
    private final VampireEntity mob;
    /**
     * Set by canUse, handed to navigation by start, and cleared on stop.
     */
    private Path path;
    /**
     * Game tick when the current retreat ends, 60 ticks after it starts.
     */
    private long until;

    public VampireRetreatGoal(VampireEntity mob) {
        this.mob = mob;
        // Claims only movement, so targeting and looking goals keep running during a retreat.
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        long now = mob.m_9236_().m_46467_();
        // Lords never retreat; others only below thirty percent health and with a live target.
        if (mob instanceof VampireLordEntity || mob.m_21223_() > mob.m_21233_() * 0.3 || target == null || !target.m_6084_()) return false;
        // Only when the target is within ten blocks.
        if (mob.m_20280_(target) > 100.0) return false;
        // Never while held by a hunter trap.
        if (HunterTrap.snared(mob)) return false;
        // Wait out the cooldown between retreats.
        if (now < mob.getPersistentData().m_128454_("VrakhirRetreatUntil")) return false;
        // Not while standing in sunlight.
        if (mob.sunExposed()) return false;
        // Claim a short cooldown before searching, so a failed search is not
        // repeated on every tick.
        mob.getPersistentData().m_128356_("VrakhirRetreatUntil", now + 20L);
        // Horizontal unit vector from target to mob. If both stand on the same spot, it falls back
        // to +X.
        Vec3 away = mob.m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1).m_82541_();
        if (away.m_82556_() < 1.0E-2) {
            away = new Vec3(1, 0, 0);
        }
        // It counts as day only with skylight, daytime and no rain; otherwise
        // no cover is needed at all.
        boolean day = mob.m_9236_().m_6042_().f_223549_() && mob.m_9236_().m_46461_()
                && !mob.m_9236_().m_46471_();
        // Candidates run from straight away to wider turns, farther before nearer, and level
        // before up or down. The first reachable spot wins.
        for (double angle : new double[]{0, 0.6, -0.6, 1, -1}) {
            for (int distance : new int[]{6, 4}) {
                for (int dy : new int[]{0, 1, -1}) {
                    Vec3 offset = away.m_82524_((float) angle).m_82490_(distance);
                    BlockPos pos = BlockPos.m_274446_(mob.m_20182_().m_82549_(offset).m_82520_(0, dy, 0));
                    if (!mob.m_9236_().m_46805_(pos) || !mob.m_9236_().m_6857_().m_61937_(pos)) continue;
                    if (day && mob.m_9236_().m_45527_(pos.m_7494_())) continue;
                    if (!mob.m_9236_().m_6425_(pos).m_76178_() || !mob.m_9236_().m_8055_(pos.m_7495_())
                            .m_60783_(mob.m_9236_(), pos.m_7495_(), Direction.UP)) continue;
                    // The spot must have room for the mob's body.
                    AABB body = mob.m_20191_().m_82383_(Vec3.m_82539_(pos).m_82546_(mob.m_20182_()));
                    if (!mob.m_9236_().m_45756_(mob, body)) continue;
                    path = mob.m_21573_().m_7864_(pos, 0);
                    // Only accept a path that actually reaches the spot.
                    if (path != null && path.m_77403_()) return true;
                }
            }
        }
        return false;
    }

    @Override
    public void m_8056_() {
        until = mob.m_9236_().m_46467_() + 60L;
        // Starting a retreat pushes the cooldown to 240 ticks. With a run of at most 60 ticks, the
        // mob waits at least 180 ticks before retreating again.
        mob.getPersistentData().m_128356_("VrakhirRetreatUntil", mob.m_9236_().m_46467_() + 240L);
        mob.retreating = true;
        mob.m_21573_().m_26536_(path, 1.35);
    }

    @Override
    public boolean m_8045_() {
        // Ends on timeout, once navigation stops, when the target is gone or dead, or when snared.
        return mob.m_9236_().m_46467_() < until && !mob.m_21573_().m_26571_() && mob.m_5448_() != null
                && mob.m_5448_().m_6084_() && !HunterTrap.snared(mob);
    }

    @Override
    public void m_8041_() {
        mob.retreating = false;
        mob.m_21573_().m_26573_();
        path = null;
    }
}
