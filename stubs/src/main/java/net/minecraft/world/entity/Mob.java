// Stand-in for the host (Minecraft 1.20.1): only what the mod calls; goals, target, navigation,
// look control, equipment drop chances, a home restriction, and not walking into others.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Runs target goals, goals, navigation and look control in that order on each server step, and
 * keeps equipment drop chances and a home radius.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private BlockPos restrictCenter;
    private int restrictRadius = -1;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }
    protected void m_8099_() {}
    public GoalSelector goals() { return f_21345_; }
    public GoalSelector targets() { return f_21346_; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    /**
     * Always false here; the game reads the mob's no-AI flag.
     */
    public boolean m_21525_() { return false; }
    /** The stand-in never despawns mobs, so every mob is already kept. */
    public void m_21530_() {}
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    public void m_21446_(BlockPos center, int radius) { restrictCenter = center; restrictRadius = radius; }
    public boolean isWithinRestriction() { return restrictRadius < 0 || restrictCenter.m_123331_(m_20183_()) < restrictRadius * restrictRadius; }
    public BlockPos restrictCenter() { return restrictCenter; }
    public SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, net.minecraft.nbt.CompoundTag tag) { return data; }
    @Override public int m_213860_() { return f_21364_; }
    protected boolean m_6125_() { return true; }

    /** Attack damage as a mob attack, with knockback. */
    public boolean m_7327_(Entity target) {
        float damage = (float) attributeValue(Attributes.f_22281_);
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) setLastHurtMob(target);
        return hit;
    }

    @Override protected void serverAiStep() {
        if (m_21525_()) return;
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        m_8024_();
        lookControl.tick();
    }
    protected void m_8024_() {}

    /** A mob does not walk into other living entities: where it overlaps one it steps back out. */
    @Override protected void travel() {
        super.travel();
        for (LivingEntity other : m_9236_().m_6443_(LivingEntity.class, m_20191_(), e -> e != this && e.m_6084_())) {
            Vec3 away = m_20182_().m_82546_(other.m_20182_()).m_82542_(1, 0, 1);
            double overlap = (width() + other.width()) / 2 - away.length();
            if (overlap > 0 && away.length() > 1.0E-4) move(away.m_82541_().m_82490_(overlap));
        }
    }

    @Override protected void dropAllDeathLoot(DamageSource source) {
        if (m_6125_()) super.dropAllDeathLoot(source);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            if (!stack.m_41619_() && (chance > 1 || lastHurtByPlayer != null && f_19796_.m_188501_() < chance)) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }
}
