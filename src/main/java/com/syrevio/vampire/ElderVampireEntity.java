/*
 * A stronger vampire variant. It sets f_21364_ to 25, overrides four attributes on top of
 * VampireEntity.attributes() with higher values, and reports power tier 1 through powerTier.
 */
package com.syrevio.vampire;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class ElderVampireEntity extends VampireEntity {
    public ElderVampireEntity(EntityType<? extends ElderVampireEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 25;
    }

    public static AttributeSupplier.Builder elderAttributes() {
        return VampireEntity.attributes().m_22268_(Attributes.f_22276_, 72.0).m_22268_(
                Attributes.f_22281_, 7.0).m_22268_(Attributes.f_22284_, 5.0).m_22268_(
                Attributes.f_22277_, 32.0);
    }

    @Override
    protected int powerTier() {
        return 1;
    }
}
