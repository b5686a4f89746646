package com.syrevio.vampire;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * A moon-spawned instance removes itself unless BloodMoon.active holds and MoonSpawnDay matches
 * the current day number. That number is one-based: a day time of 50000 gives 50000 / 24000
 * + 1 = 3.
 */
public final class BloodMoonVampireEntity extends ElderVampireEntity {

	public BloodMoonVampireEntity(EntityType<? extends BloodMoonVampireEntity> type, Level level) {
		super(type, level);
		this.f_21364_ = 35;
	}

	public static AttributeSupplier.Builder moonAttributes() {
		return elderAttributes()
				.m_22268_(Attributes.f_22276_, 90.0)
				.m_22268_(Attributes.f_22281_, 9.0)
				.m_22268_(Attributes.f_22284_, 6.0);
	}

	@Override
	public void m_8107_() {
		// A moon-spawned vampire vanishes once its blood moon is no longer running
		if (!this.m_9236_().f_46443_ && this.getPersistentData().m_128441_("MoonSpawnDay")
			&& (!BloodMoon.active((ServerLevel) this.m_9236_())
				|| this.getPersistentData().m_128454_("MoonSpawnDay") != this.m_9236_().m_46468_() / 24000L + 1)) {
			// Returning skips the inherited aiStep for the removed entity. The ServerLevel cast
			// is reached only after the client-side test, because of short-circuit order.
			this.m_146870_();
			return;
		}
		super.m_8107_();
		if (this.m_9236_().f_46443_ && this.m_6084_() && this.f_19797_ % 4 == 0) {
			this.m_9236_().m_7106_(new DustParticleOptions(new Vector3f(0.85F, 0.02F, 0.1F), 1.1F),
				this.m_20208_(0.7), this.m_20187_(), this.m_20262_(0.7), 0, 0.02, 0);
		}
	}

	@Override
	protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
		super.m_7472_(source, looting, killedByPlayer);
		// Bonus drops need a Player source and an entity not bound by VampireServants. The seal
		// (20%) and relic (8%) are rolled independently.
		if (source.m_7639_() instanceof Player && !VampireServants.bound(this)) {
			this.m_19998_(VampireMod.FANGS.get());
			if (this.f_19796_.m_188501_() < 0.2F) this.m_19998_(VampireMod.BLOOD_SEAL.get());
			if (this.f_19796_.m_188501_() < 0.08F) this.m_19998_(VampireMod.CRIMSON_RELIC.get());
		}
	}
}
