/*
 * Defines the base hostile vampire mob. Its combat strength scales through two hooks, powerTier()
 * and specialCharging(), which subclasses override. Each server tick it removes expired summons,
 * runs VampireServants.tick, adds or drops a hunting speed modifier, counts down three cooldowns,
 * tries a leap or a dash toward a visible target, heals when low, and on every 20th tick may set
 * itself alight under the open sky. safeTarget() gates melee, so the mob engages a target exposed
 * under the same sky conditions only while defending against its recent attacker. The three
 * cooldowns are saved to and restored from the entity's tag.
 */
package com.syrevio.vampire;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RestrictSunGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class VampireEntity extends Monster {
    /**
     * While true, the tick skips both leaping and dashing.
     */
    boolean retreating;

    public VampireEntity(EntityType<? extends VampireEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;
    }

    /**
     * Starts from Monster's default builder and overrides five attributes. The 48.0 for f_22276_
     * is the same value m_7378_ raises saved entities to, so the two must change together.
     */
    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 48.0D).m_22268_(Attributes.f_22279_, 0.30D).m_22268_(Attributes.f_22281_, 5.0D).m_22268_(Attributes.f_22277_, 24.0D).m_22268_(Attributes.f_22284_, 2.0D);
    }

    /**
     * VampireServants.friendly is checked first and super only when it returns false, so
     * VampireServants can add allies but cannot remove one that super accepts.
     */
    @Override
    public boolean m_7307_(Entity other) {
        return VampireServants.friendly(this, other) || super.m_7307_(other);
    }

    /**
     * The combination is the reverse of the one above: VampireServants.canFight can veto a target,
     * but it cannot admit one that super rejects.
     */
    @Override
    public boolean m_6779_(LivingEntity other) {
        return VampireServants.canFight(this, other) && super.m_6779_(other);
    }

    /**
     * Returns 0 here. Each tier adds 0.06 to the jump value and to the leap rise, and 0.10 to the
     * hunt speed multiplier and to the dash speed. Any tier above 0 shortens the melee delay from
     * 12 to 10 ticks and unlocks dashing and healing.
     */
    protected int powerTier() {
        return 0;
    }

    /**
     * While this returns true, melee swings, leaps and dashes are all skipped; it returns false
     * here.
     */
    protected boolean specialCharging() {
        return false;
    }

    /**
     * Adds 0.10 plus 0.06 per tier to the inherited value; for example, tier 2 adds 0.22.
     */
    @Override
    protected float m_6118_() {
        return super.m_6118_() + 0.10F + 0.06F * powerTier();
    }

    /**
     * All four level checks must pass, and the sky check uses the block above the vampire. m_8107_
     * uses this only to switch hunting off; burning uses its own test.
     */
    public boolean sunExposed() {
        return m_9236_().m_6042_().f_223549_() && m_9236_().m_46461_() && !m_9236_().m_46471_() && m_9236_().m_45527_(m_20183_().m_7494_());
    }

    /**
     * The target counts as defended against only if it is also the last mob to hurt this one, no
     * more than 200 ticks past that hurt, within the 9.0 bound and in line of sight.
     */
    private boolean defending() {
        // Example: if the last hurt happened at tick 1000, this holds through tick 1200 and fails
        // from tick 1201 on.
        return m_5448_() != null && m_5448_() == m_21188_() && this.f_19797_ - m_21213_() <= 200 && m_20280_(m_5448_()) <= 9.0D && m_142582_(m_5448_());
    }

    /**
     * A null target is never safe. Otherwise the target is safe when the vampire is defending, or
     * when any one of sunExposed()'s four conditions fails at the block above the target.
     */
    private boolean safeTarget() {
        return m_5448_() != null && (defending() || !m_9236_().m_6042_().f_223549_() || !m_9236_().m_46461_() || m_9236_().m_46471_() || !m_9236_().m_45527_(m_5448_().m_20183_().m_7494_()));
    }
    /**
     * This fixed id lets the tick find and remove the single hunting modifier, and it stops the
     * modifier from being added twice.
     */
    private static final UUID HUNT_SPEED = UUID.fromString("47d696ab-38b2-4146-abdd-8b93016841ea");
    /**
     * The cooldowns are counted down in m_8107_ and saved in m_7380_, so reloading the entity does
     * not reset them.
     */
    private int leapCooldown;
    private int dashCooldown;
    private int healCooldown;
    /**
     * The f_19797_ value from which the next melee swing is allowed. Unlike the cooldowns, it is
     * not written to the tag.
     */
    private int nextMeleeAttackTick;

    /**
     * Retargets and calls for help only after a hit that landed, on the server, while alive, and
     * against an attacker CombatSupport.valid accepts. The result is passed back unchanged.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // super runs first, so retargeting follows only damage that the inherited logic reports as
        // applied.
        boolean damaged = super.m_6469_(source, amount);
        // The pattern binds attacker only when the source's entity is a LivingEntity; any other
        // source skips the retarget.
        if (damaged && !m_9236_().f_46443_ && m_6084_() && source.m_7639_() instanceof LivingEntity attacker && CombatSupport.valid(this, attacker)) {
            m_6710_(attacker);
            CombatSupport.call(this, attacker);
        }
        return damaged;
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence. Retreat at 1 outranks melee at 2, and melee outranks the
        // two shade and sun goals that share priority 3.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new VampireRetreatGoal(this));
        this.f_21345_.m_25352_(3, new SeekShadeGoal(this));
        this.f_21345_.m_25352_(3, new RestrictSunGoal(this));
        // safeTarget() gates both starting and continuing melee, so the attack stops once the
        // target no longer counts as safe.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15D, true) {
            @Override
            public boolean m_8036_() {
                return safeTarget() && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return safeTarget() && super.m_8045_();
            }

            @Override
            protected void m_6739_(LivingEntity target, double distance) {
                // This replaces the inherited timing with nextMeleeAttackTick. A swing needs no
                // special charge, a distance within m_6639_, and line of sight. For example, a
                // tier 0 swing at tick 500 allows the next swing at tick 512.
                if (!specialCharging() && distance <= m_6639_(target) && f_19797_ >= nextMeleeAttackTick && m_142582_(target)) {
                    nextMeleeAttackTick = f_19797_ + (powerTier() == 0 ? 12 : 10);
                    m_6674_(InteractionHand.MAIN_HAND);
                    m_7327_(target);
                }
            }
        });
        this.f_21345_.m_25352_(4, new VampireServants.Orders(this));
        // Wandering is blocked while VampireServants reports the vampire as bound.
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.80D) {
            @Override
            public boolean m_8036_() {
                return !VampireServants.bound(VampireEntity.this) && super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        // HurtByTargetGoal at 1 outranks the searches. Hunters are chosen only if
        // VampireServants.guardTarget approves, and players and villagers only while the vampire
        // is not bound.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, VampireHunterEntity.class, 10, true, false, entity -> VampireServants.guardTarget(this, entity)));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, entity -> !VampireServants.bound(this)));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Villager.class, 10, true, false, entity -> !VampireServants.bound(this)));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // super loads first, so the health attribute already holds its saved value when it is
        // compared below.
        super.m_7378_(tag);
        AttributeInstance hp = m_21051_(Attributes.f_22276_);
        // A base of exactly 30 (120 for VampireLordEntity) is replaced by 48 (180), and health is
        // rescaled to keep the same fraction; for example, 15 of 30 becomes 0.5 of 48, which is
        // 24.
        double old = this instanceof VampireLordEntity ? 120.0D : 30.0D;
        if (hp != null && hp.m_22115_() == old) {
            float fraction = m_21223_() / m_21233_();
            hp.m_22100_(this instanceof VampireLordEntity ? 180.0D : 48.0D);
            m_21153_(m_21233_() * fraction);
        }
        // The cooldowns are read after the health adjustment. A missing key reads as 0, which
        // means no cooldown.
        leapCooldown = tag.m_128451_("VrakhirLeapCooldown");
        dashCooldown = tag.m_128451_("VrakhirDashCooldown");
        healCooldown = tag.m_128451_("VrakhirHealCooldown");
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("VrakhirLeapCooldown", leapCooldown);
        tag.m_128405_("VrakhirDashCooldown", dashCooldown);
        tag.m_128405_("VrakhirHealCooldown", healCooldown);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    /**
     * Bound servants and summons return false here, and the same two tests give them an experience
     * reward of 0 below.
     */
    @Override
    protected boolean m_6125_() {
        return !VampireServants.bound(this) && !getPersistentData().m_128403_("VrakhirSummoner") && super.m_6125_();
    }

    @Override
    public int m_213860_() {
        return VampireServants.bound(this) || getPersistentData().m_128403_("VrakhirSummoner") ? 0 : super.m_213860_();
    }

    @Override
    public void m_8107_() {
        // A summon is removed once its summoner cannot be found, is no longer alive, or game
        // time reaches VrakhirSummonExpires. The return skips the rest of the tick.
        if (!m_9236_().f_46443_ && getPersistentData().m_128403_("VrakhirSummoner")) {
            // m_128342_ reads the summoner's UUID. The cast to ServerLevel relies on this branch
            // running only when f_46443_ is false.
            Entity owner = ((ServerLevel) m_9236_()).m_8791_(getPersistentData().m_128342_("VrakhirSummoner"));
            if (owner == null || !owner.m_6084_() || m_9236_().m_46467_() >= getPersistentData().m_128454_("VrakhirSummonExpires")) {
                m_146870_();
                return;
            }
        }
        // VampireServants.tick runs before super, so whatever it changes is already in place for
        // the inherited tick.
        if (!m_9236_().f_46443_) VampireServants.tick(this);
        super.m_8107_();
        if (!m_9236_().f_46443_ && m_6084_()) {
            LivingEntity target = m_5448_();
            // Hunting requires a living target that safeTarget() accepts and a vampire that is not
            // sunExposed().
            boolean hunting = target != null && target.m_6084_() && safeTarget() && !sunExposed();
            AttributeInstance speed = m_21051_(Attributes.f_22279_);
            if (speed != null) {
                // The modifier is 0.20 plus 0.10 per tier, applied as MULTIPLY_TOTAL; for example,
                // at tier 0 a speed of 0.30 becomes 0.36. It is added once and removed as soon as
                // hunting ends.
                if (hunting && speed.m_22111_(HUNT_SPEED) == null) speed.m_22118_(new AttributeModifier(HUNT_SPEED, "Vrakhir hunting speed", 0.20 + 0.10 * powerTier(), AttributeModifier.Operation.MULTIPLY_TOTAL));
                if (!hunting && speed.m_22111_(HUNT_SPEED) != null) speed.m_22120_(HUNT_SPEED);
            }
            // The cooldowns tick down whenever the vampire is alive on the server, whether or not
            // it is hunting.
            if (leapCooldown > 0) leapCooldown--;
            if (dashCooldown > 0) dashCooldown--;
            if (healCooldown > 0) healCooldown--;
            // Leap and dash require hunting, no retreat, no special charge, no HunterTrap snare,
            // m_20096_ true, m_20072_ false and line of sight to the target.
            if (hunting && !retreating && !specialCharging() && !HunterTrap.snared(this) && m_20096_() && !m_20072_() && m_142582_(target)) {
                double distance = m_20280_(target);
                // A leap needs a horizontal collision or a target more than 0.6 higher, under the
                // 64 bound. It gives a 0.25 horizontal push toward the target and a rise of 0.52 +
                // 0.06 per tier, then waits 40 ticks.
                if (leapCooldown == 0 && (f_19862_ || target.m_20186_() > m_20186_() + 0.6D) && distance < 64.0) {
                    Vec3 toward = target.m_20182_().m_82546_(m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(0.25);
                    m_20334_(toward.f_82479_, 0.52 + 0.06 * powerTier(), toward.f_82481_);
                    f_19812_ = true;
                    leapCooldown = 40;
                } else if (powerTier() > 0 && dashCooldown == 0 && distance > 16.0 && distance < 81.0) {
                    // The horizontal push is 0.55 plus 0.10 per tier; for example, 0.75 at tier 2.
                    Vec3 toward = target.m_20182_().m_82546_(m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(0.55 + 0.10 * powerTier());
                    // The bounding box is tested after moving it by twice the push. If m_45756_
                    // rejects it, dashCooldown stays 0 and the dash is tried again on the next
                    // tick.
                    if (m_9236_().m_45756_(this, m_20191_().m_82369_(toward.m_82490_(2.0)))) {
                        m_20334_(toward.f_82479_, 0.12, toward.f_82481_);
                        f_19812_ = true;
                        dashCooldown = 120;
                    }
                }
            }
            // Heals 4 at most once per 300 ticks while hunting and below half of max health; for
            // example, at a max health of 48 that means below 24.
            if (powerTier() > 0 && hunting && healCooldown == 0 && m_21223_() < m_21233_() * 0.5) {
                m_5634_(4.0F);
                healCooldown = 300;
            }
        }
        // Checked every 20 ticks. Unlike sunExposed(), this uses the vampire's own block rather
        // than the one above, and it also requires being out of water and bubbles.
        if (!m_9236_().f_46443_ && m_6084_() && this.f_19797_ % 20 == 0 && VrakhirConfig.SUN_BURNS.get() && m_9236_().m_6042_().f_223549_() && m_9236_().m_46461_() && !m_9236_().m_46471_() && !m_20072_() && m_9236_().m_45527_(m_20183_())) m_20254_(4);
    }
}
