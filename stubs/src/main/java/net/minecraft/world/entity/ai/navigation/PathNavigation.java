// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. It does not search for
// routes: it keeps its destination and walks the mob straight at it, jumping up single steps;
// a faster push the mob already has is not cut short.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Path path;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }
    /** A path to the block; reachable when the mob could stand there. */
    public Path m_7864_(BlockPos pos, int accuracy) {
        Level level = mob.m_9236_();
        AABB body = mob.m_20191_().m_82383_(Vec3.m_82539_(pos).m_82546_(mob.m_20182_()));
        boolean standable = level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP) && level.m_45756_(mob, body);
        return new Path(pos, standable);
    }
    public boolean m_26536_(Path path, double speed) {
        this.path = path;
        speedModifier = speed;
        return path != null;
    }
    public boolean m_26519_(double x, double y, double z, double speed) { return m_26536_(m_7864_(BlockPos.m_274561_(x, y, z), 0), speed); }
    public boolean moveTo(Entity entity, double speed) { return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed); }
    public boolean m_26571_() { return path == null; }
    public void m_26573_() { path = null; }
    public Path path() { return path; }

    public void tick() {
        if (path == null) return;
        Vec3 target = Vec3.m_82539_(path.target());
        Vec3 offset = target.m_82546_(mob.m_20182_()).m_82542_(1, 0, 1);
        if (offset.m_82556_() < 0.25) { path = null; return; }
        Vec3 step = offset.m_82541_().m_82490_(Math.min(offset.length(), mob.speed() * speedModifier));
        Vec3 motion = mob.m_20184_();
        // A faster impulse (a leap, a dash, a knockback) carries on until friction slows it.
        if (motion.m_82542_(1, 0, 1).length() <= step.length()) mob.m_20334_(step.f_82479_, motion.f_82480_, step.f_82481_);
        mob.m_146922_((float) Math.toDegrees(Math.atan2(offset.f_82481_, offset.f_82479_)) - 90);
        if (mob.f_19862_) mob.jump();
    }
}
