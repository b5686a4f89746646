/*
 * AI goal that, while the vampire is in sunlight, scans nearby blocks for covered spots it can
 * stand on. It then picks the closest spot that a path fully reaches and runs there. The start
 * check stores the chosen path in a field, the start method follows it, and the stop method clears
 * it. Scans happen at most once every 40 ticks.
 */
package com.syrevio.vampire;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;

public final class SeekShadeGoal extends Goal {
    private final VampireEntity mob;
    private Path path;
    private int retryAt;

    public SeekShadeGoal(VampireEntity mob) {
        this.mob = mob;
        // Only movement is claimed, so goals that use other flags can run at the same time.
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // retryAt is set before the scan, so a search that fails also waits 40 ticks before the
        // next try.
        if (mob.f_19797_ < retryAt || !mob.sunExposed()) return false;
        retryAt = mob.f_19797_ + 40;
        Level level = mob.m_9236_();
        BlockPos origin = mob.m_20183_();
        ArrayList<BlockPos> candidates = new ArrayList<>();
        // Search outward ring by ring for covered, standable spots the mob fits into
        search:
        for (int radius = 0; radius <= 16; radius++)
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only offsets on the perimeter of the square at this radius are kept, so each
                    // column is visited once; radius 0 gives just the origin.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                    // Nearest offsets come first. Beyond 3 blocks of height difference only
                    // downward offsets are tried, down to 7.
                    for (int dy : new int[]{0, -1, 1, -2, 2, -3, 3, -4, -5, -6, -7}) {
                        BlockPos pos = origin.m_7918_(dx, dy, dz);
                        // A spot is rejected if it is not loaded, if the block above sees the sky,
                        // if the spot holds fluid, or if the block below has no sturdy top face.
                        if (!level.m_46805_(pos) || level.m_45527_(pos.m_7494_())
                                || !level.m_6425_(pos).m_76178_()
                                || !level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) continue;
                        // The mob's box is moved so that its feet are centered on the spot; e.g. a
                        // mob at x 10.3 checked at block x 12 shifts by 2.2.
                        AABB box = mob.m_20191_().m_82386_(pos.m_123341_() + 0.5D - mob.m_20185_(),
                            pos.m_123342_() - mob.m_20186_(), pos.m_123343_() + 0.5D - mob.m_20189_());
                        if (level.m_45756_(mob, box)) candidates.add(pos);
                        // The whole scan stops at 64 candidates, so in open terrain the farther
                        // radii may never be checked.
                        if (candidates.size() >= 64) break search;
                    }
                }
        // Candidates are sorted by squared distance to the origin, because scanning by radius and
        // dy is not strictly in order of distance.
        candidates.sort(Comparator.comparingDouble(candidate -> candidate.m_123331_(origin)));
        // At most 12 path attempts. The first path that can reach its target wins.
        for (int i = 0; i < Math.min(12, candidates.size()); i++) {
            path = mob.m_21573_().m_7864_(candidates.get(i), 0);
            // A path that cannot reach its target is skipped, and the next candidate is tried.
            if (path != null && path.m_77403_()) return true;
        }
        path = null;
        return false;
    }

    @Override
    public void m_8056_() {
        // The mob follows the stored path at 1.35 times its normal speed.
        mob.m_21573_().m_26536_(path, 1.35D);
    }

    @Override
    public boolean m_8045_() {
        // The goal keeps running while the mob is still in sunlight and navigation has not
        // finished.
        return mob.sunExposed() && !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
        path = null;
    }
}
