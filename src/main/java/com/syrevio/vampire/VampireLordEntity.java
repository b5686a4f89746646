/*
 * Defines a boss vampire that shows a boss bar, becomes enraged at half health and then gains
 * speed, extra damage and two abilities. m_8024_ updates the bar and the rage modifiers, then
 * calls phaseAbilities, which runs a 20-tick charged shockwave or beam and a capped minion summon,
 * both gated by game-time cooldowns. Landing a hit heals the Lord, and the players passed to
 * m_6457_ and m_6452_ are added to and removed from the boss bar. Rage, summon counts and cooldown
 * times are saved to NBT, while an in-progress charge is dropped on load.
 */
package com.syrevio.vampire;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class VampireLordEntity extends VampireEntity {
    @Override
    protected boolean specialCharging() {
        return charge > 0; // true while planted for a shockwave
    }

    /**
     * The bar's name, progress and colour are refreshed in m_8024_, so the values given here only
     * hold until that first runs.
     */
    private final ServerBossEvent boss = new ServerBossEvent(m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Only m_8024_ sets this and only m_7378_ can clear it, so healing back above half health does
     * not end the rage.
     */
    private boolean enraged;
    private int summoned;
    private int summonAttempts;

    /**
     * Ticks left in the current shockwave charge; zero means not charging.
     */
    private int charge;
    private long nextSpecial;
    private long nextSummon;
    /**
     * Stored as a UUID and looked up again when the charge ends, so the blast hits the entity
     * chosen at the start even if the current target changes.
     */
    private UUID chargedTarget;

    /**
     * Does nothing until the Lord is enraged and on the server; both abilities are checked on
     * every call, so summoning can proceed while a charge is counting down.
     */
    void phaseAbilities() {
        if (!enraged || !(m_9236_() instanceof ServerLevel server)) return;
        long now = m_9236_().m_46467_();
        LivingEntity target = m_5448_();

        // Storm shockwave: plant for 20 ticks, then a 6-damage burst around the Lord if the target is within
        // 4 blocks, or a 5-damage beam if it is within 14.
        if (charge > 0) {
            m_21573_().m_26573_();
            server.m_8767_(ParticleTypes.f_123784_, m_20185_(), m_20186_() + 1.0, m_20189_(), 8, 0.7, 0.7, 0.7, 0.02);
            // The blast resolves on the call that takes charge from 1 to 0, which is the 20th
            // charging call after the start at 20.
            if (--charge == 0) {
                Entity chargeTarget = chargedTarget == null ? null : server.m_8791_(chargedTarget);
                if (chargeTarget instanceof LivingEntity chargeVictim && CombatSupport.valid(this, chargeVictim)
                        && !(chargeVictim instanceof VampireEntity) && m_142582_(chargeVictim)) {
                    // 16.0 and 196.0 are the squares of 4 and 14, matching the distances given
                    // above; at 10 blocks (100) the beam fires instead of the burst.
                    if (m_20280_(chargeVictim) <= 16.0) {
                        // The box is inflated by 4 in each direction, and the distance check then
                        // drops entities in its corners that lie beyond 4 blocks.
                        for (LivingEntity hit : m_9236_().m_6443_(LivingEntity.class,
                                m_20191_().m_82400_(4.0),
                                e -> !(e instanceof VampireEntity) && CombatSupport.valid(this, e)
                                        && m_20280_(e) <= 16.0 && m_142582_(e))) {
                            if (hit.m_6469_(m_269291_().m_269333_(this), 6.0f)) {
                                // Knockback is applied only to entities that actually took the 6
                                // damage.
                                hit.m_147240_(0.6, m_20185_() - hit.m_20185_(), m_20189_() - hit.m_20189_());
                            }
                        }
                        server.m_8767_(ParticleTypes.f_123784_, m_20185_(), m_20186_() + 1.0, m_20189_(), 90, 3.0, 0.3, 3.0, 0.1);
                    } else if (m_20280_(chargeVictim) <= 196.0) {
                        Vec3 start = m_146892_();
                        Vec3 to = chargeVictim.m_146892_().m_82546_(start);
                        // Draws 21 particle points from the Lord's eyes to the victim's, at
                        // fractions step/20, so step 10 sits at the midpoint.
                        for (int step = 0; step <= 20; step++) {
                            Vec3 beam = start.m_82549_(to.m_82490_(step / 20.0));
                            server.m_8767_(ParticleTypes.f_123784_, beam.f_82479_, beam.f_82480_, beam.f_82481_, 2, 0.08, 0.08, 0.08, 0.0);
                        }
                        chargeVictim.m_6469_(m_269291_().m_269104_(this, this), 5.0f);
                    }
                }
                // Cleared whether or not the blast fired, so a victim that died, moved out of
                // sight or went beyond 14 blocks is simply skipped.
                chargedTarget = null;
            }
        } else if (target != null && !(target instanceof VampireEntity)
                && CombatSupport.valid(this, target) && m_20280_(target) <= 196.0
                && m_142582_(target) && now >= nextSpecial) {
            charge = 20;
            chargedTarget = target.m_20148_();
            // The cooldown counts from the charge start: a charge begun at time 1000 fires near
            // 1020, and the next can start at 1140.
            nextSpecial = now + 140;
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11867_, SoundSource.HOSTILE, 1.0f, 0.7f);
        }

        // Summoning: up to 2 vampire minions, one attempt every 100 ticks, at most 12 attempts.
        if (summoned >= 2 || summonAttempts >= 12 || now < nextSummon || target == null
                || !CombatSupport.valid(this, target) || target instanceof VampireEntity) return;
        // The cooldown and attempt count are spent before any spot is tested, so attempts that
        // place no minion still use up the 12.
        nextSummon = now + 100;
        summonAttempts++;
        // room caps the local vampire count at 12 within a 24-block box; if 11 are found, only one
        // minion can be added.
        int room = 12 - m_9236_().m_45976_(VampireEntity.class, m_20191_().m_82400_(24.0)).size();
        if (room <= 0) return;
        for (int i = 0; i < 12 && summoned < 2 && room > 0; i++) {
            // Tries 12 spots 30 degrees apart on a 3-block circle; i = 3 gives 90 degrees, a spot
            // 3 blocks along +z.
            double angle = i * Math.PI / 6.0;
            BlockPos spot = BlockPos.m_274561_(m_20185_() + Math.cos(angle) * 3.0, m_20186_(), m_20189_() + Math.sin(angle) * 3.0);
            // A spot is skipped unless the four checks here all pass on it and on the block
            // beneath it.
            if (!m_9236_().m_46805_(spot) || !m_9236_().m_6857_().m_61937_(spot)
                    || !m_9236_().m_6425_(spot).m_76178_()
                    || !m_9236_().m_8055_(spot.m_7495_()).m_60783_(m_9236_(), spot.m_7495_(), Direction.UP)) continue;
            VampireEntity minion = VampireEntities.VAMPIRE.get().m_20615_(m_9236_());
            if (minion == null) continue;
            minion.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, m_146908_(), 0);
            if (m_9236_().m_45786_(minion)) {
                // The minion carries the Lord's UUID and an expiry time 1200 ticks after now in
                // its persistent data.
                minion.getPersistentData().m_128362_("VrakhirSummoner", m_20148_());
                minion.getPersistentData().m_128356_("VrakhirSummonExpires", now + 1200);
                minion.m_6710_(target);
                minion.m_21530_();
                // summoned and room advance only when m_7967_ accepts the minion, so a refused
                // spawn leaves the spot's slot for the next angle.
                if (server.m_7967_(minion)) {
                    summoned++;
                    room--;
                }
            }
        }
    }

    /**
     * Fixed UUIDs let m_8024_ find an existing rage modifier and skip adding it again, so the
     * bonuses do not stack from tick to tick.
     */
    private static final UUID RAGE_SPEED = UUID.fromString("2c222895-b4e3-4169-8748-38649c26a235");
    private static final UUID RAGE_DAMAGE = UUID.fromString("af3c205c-a965-405d-ab04-ef532ee817bc");

    public VampireLordEntity(EntityType<? extends VampireLordEntity> type, Level level) {
        super(type, level);
        f_21364_ = 80;
        m_21530_();
    }

    public static AttributeSupplier.Builder lordAttributes() {
        // Starts from the base VampireEntity attributes and overrides five of their values for the
        // Lord.
        return VampireEntity.attributes()
                .m_22268_(Attributes.f_22276_, 180.0)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22284_, 8.0)
                .m_22268_(Attributes.f_22278_, 0.5)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected int powerTier() {
        return 2;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (m_21223_() <= m_21233_() / 2.0f) enraged = true;
        // Progress is current over maximum health, floored at 0; 90 of 180 gives 0.5.
        boss.m_142711_(Math.max(0.0f, m_21223_() / m_21233_()));
        boss.m_6456_(m_5446_());
        boss.m_6451_(enraged ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.RED);

        // Rage: +25% speed and +3 attack damage once at half health.
        if (enraged) {
            AttributeInstance speed = m_21051_(Attributes.f_22279_);
            AttributeInstance damage = m_21051_(Attributes.f_22281_);
            if (speed != null && speed.m_22111_(RAGE_SPEED) == null) {
                // MULTIPLY_TOTAL with 0.25 scales the final speed value by 1.25, while the damage
                // modifier below adds a flat 3.
                speed.m_22118_(new AttributeModifier(RAGE_SPEED, "Lord rage speed", 0.25, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
            if (damage != null && damage.m_22111_(RAGE_DAMAGE) == null) {
                damage.m_22118_(new AttributeModifier(RAGE_DAMAGE, "Lord rage damage", 3.0, AttributeModifier.Operation.ADDITION));
            }
        }
        // Runs after the rage check, so abilities can begin on the same call in which health first
        // reaches half.
        phaseAbilities();
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Heals only on the server and only when the attack landed.
        if (hit && !m_9236_().f_46443_) m_5634_(enraged ? 3.0f : 2.0f); // heals 2 per hit, 3 while enraged
        return hit;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        boss.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        boss.m_6539_(player);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // charge and chargedTarget are not written, which is why m_7378_ resets them.
        tag.m_128379_("LordEnraged", enraged);
        tag.m_128405_("LordSummoned", summoned);
        tag.m_128405_("LordSummonAttempts", summonAttempts);
        tag.m_128356_("LordNextSpecial", nextSpecial);
        tag.m_128356_("LordNextSummon", nextSummon);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        enraged = tag.m_128471_("LordEnraged");
        // Clamped to the summon limits on load.
        summoned = Math.min(2, Math.max(0, tag.m_128451_("LordSummoned")));
        summonAttempts = Math.min(12, Math.max(0, tag.m_128451_("LordSummonAttempts")));
        nextSpecial = tag.m_128454_("LordNextSpecial");
        nextSummon = tag.m_128454_("LordNextSummon");
        charge = 0;
        chargedTarget = null;
    }

}
