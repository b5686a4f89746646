// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Every so often targets the nearest entity of a class within follow range that passes the test. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> type;
    private final int interval;
    private final boolean mustSee;
    private final Predicate<LivingEntity> test;
    private LivingEntity found;

    /**
     * mustReach is ignored here; in the game it requires a path to the target.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> test) {
        this.mob = mob; this.type = type; this.interval = interval; this.mustSee = mustSee; this.test = test == null ? e -> true : test;
        m_7021_(EnumSet.of(Flag.TARGET));
    }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    private double range() { return mob.attributeValue(Attributes.f_22277_); }
    @Override public boolean m_8036_() {
        if (interval > 0 && mob.m_217043_().m_188503_(interval) != 0) return false;
        // The game searches only 4 blocks up and down; here the box grows by the range every way.
        found = mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(range()), e -> e != mob && e.m_6084_() && test.test(e)
                && mob.m_6779_(e) && !mob.m_7307_(e) && (!mustSee || mob.m_142582_(e))).stream()
                .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return found != null;
    }
    @Override public boolean m_8045_() {
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_() && mob.m_20280_(t) <= range() * range() && mob.m_6779_(t);
    }
    @Override public void m_8056_() { mob.m_6710_(found); }
    @Override public void m_8041_() { mob.m_6710_(null); }
}
