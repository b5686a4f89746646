// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. The arrow flies with
// gravity, hurts the first living entity on its way (as an arrow damage source of its owner), and
// sticks in the first block it meets.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private boolean inGround;
    private int life;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level) {
        this(type, level);
        setOwner(owner);
        if (owner != null) setPos(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }
    protected abstract ItemStack m_7941_();
    public boolean inGround() { return inGround; }

    @Override
    public void tick() {
        super.tick();
        // A stuck arrow stays where it is even if its block is removed; in Minecraft, the arrow
        // falls again.
        if (inGround) {
            if (++life >= 1200) m_146870_();
            return;
        }
        Vec3 from = m_20182_(), motion = m_20184_(), to = from.m_82549_(motion);
        var block = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        Vec3 end = to;
        LivingEntity hit = null;
        double nearest = Double.MAX_VALUE;
        AABB sweep = m_20191_().m_82369_(motion).m_82400_(1.0);
        for (LivingEntity candidate : m_9236_().m_6443_(LivingEntity.class, sweep, e -> e != getOwner() || f_19797_ > 5)) {
            var point = candidate.m_20191_().m_82400_(0.3).m_82371_(from, end);
            if (point.isPresent() && from.m_82557_(point.get()) < nearest) { nearest = from.m_82557_(point.get()); hit = candidate; }
        }
        if (hit != null && !m_9236_().f_46443_) {
            // Unlike Minecraft's arrow, there is no random critical bonus, piercing, knockback or
            // fire.
            int damage = (int) Math.ceil(Math.max(0, motion.length() * baseDamage));
            if (hit.m_6469_(m_269291_().arrow(this, getOwner()), damage)) m_146870_();
            else m_20256_(motion.m_82490_(-0.1));
            return;
        }
        m_146884_(to);
        if (block.m_6662_() != HitResult.Type.MISS) { inGround = true; m_20256_(Vec3.f_82478_); return; }
        // The same drag applies in water here, whereas Minecraft slows the arrow more in water.
        m_20334_(motion.f_82479_ * 0.99, motion.f_82480_ * 0.99 - 0.05, motion.f_82481_ * 0.99);
    }
}
