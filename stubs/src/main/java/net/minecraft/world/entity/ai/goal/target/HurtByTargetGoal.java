// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Targets whatever last hurt the mob. */
public class HurtByTargetGoal extends Goal {
    private final Mob mob;
    private int seenTimestamp;

    public HurtByTargetGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.TARGET)); }
    @Override public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        return attacker != null && mob.m_21213_() != seenTimestamp && attacker.m_6084_() && mob.m_6779_(attacker) && !mob.m_7307_(attacker);
    }
    /**
     * The game also drops the target when it is beyond follow range; here it is kept.
     */
    @Override public boolean m_8045_() { LivingEntity t = mob.m_5448_(); return t != null && t.m_6084_() && mob.m_6779_(t); }
    @Override public void m_8056_() { mob.m_6710_(mob.m_21188_()); seenTimestamp = mob.m_21213_(); }
    @Override public void m_8041_() { mob.m_6710_(null); }
}
