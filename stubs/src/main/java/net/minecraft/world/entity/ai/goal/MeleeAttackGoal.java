// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Chases the target and hits it when in reach and the attack cooldown has run out. */
public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speed;
    private final boolean followUnseen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followUnseen) {
        this.mob = mob; this.speed = speed; this.followUnseen = followUnseen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    /**
     * The game also paces these checks and needs a path that reaches the target; here a living
     * target is enough.
     */
    @Override public boolean m_8036_() { LivingEntity t = mob.m_5448_(); return t != null && t.m_6084_(); }
    @Override public boolean m_8045_() {
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_() && (followUnseen || !mob.m_21573_().m_26571_()) && mob.m_6779_(t);
    }
    @Override public void m_8056_() { mob.m_21573_().moveTo(mob.m_5448_(), speed); ticksUntilNextAttack = 0; }
    @Override public void m_8041_() { mob.m_21573_().m_26573_(); }
    @Override public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24960_(target, 30, 30);
        // The game re-paths only every few ticks; here it does so each tick.
        mob.m_21573_().moveTo(target, speed);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        m_6739_(target, mob.m_20280_(target));
    }
    protected void m_6739_(LivingEntity target, double distance) {
        if (distance <= m_6639_(target) && m_25564_()) {
            m_25563_();
            mob.m_6674_(InteractionHand.MAIN_HAND);
            mob.m_7327_(target);
        }
    }
    protected void m_25563_() { ticksUntilNextAttack = 20; }
    protected boolean m_25564_() { return ticksUntilNextAttack <= 0; }
    protected double m_6639_(LivingEntity target) { return mob.width() * 2 * mob.width() * 2 + target.width(); }
}
