// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

/** Closes in until the target is within the radius and seen, then attacks every interval. */
public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob shooter;
    private final double speed;
    private final int interval;
    private final float radius;
    private int attackTime = -1;

    public RangedAttackGoal(RangedAttackMob shooter, double speed, int interval, float radius) {
        this.shooter = shooter; this.mob = (Mob) shooter; this.speed = speed; this.interval = interval; this.radius = radius;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    @Override public boolean m_8036_() { LivingEntity t = mob.m_5448_(); return t != null && t.m_6084_(); }
    @Override public void m_8041_() { attackTime = -1; }
    @Override public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        double distance = mob.m_20280_(target);
        boolean seen = mob.m_142582_(target);
        // The game stops walking only after seeing the target for 5 ticks running.
        if (distance <= radius * radius && seen) mob.m_21573_().m_26573_();
        else mob.m_21573_().moveTo(target, speed);
        mob.m_21563_().m_24960_(target, 30, 30);
        if (--attackTime == 0) {
            if (!seen) return;
            shooter.m_6504_(target, (float) Math.max(0.1, Math.min(1, Math.sqrt(distance) / radius)));
            // The game scales the next wait by distance between a min and max interval.
            attackTime = interval;
        } else if (attackTime < 0) attackTime = interval;
    }
}
