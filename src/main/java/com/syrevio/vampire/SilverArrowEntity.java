/*
 * Defines an arrow entity with two constructors, one from a type and level and one that uses
 * VampireEntities.SILVER_ARROW with an owner. m_7941_ returns a new VampireMod.SILVER_ARROW stack
 * on each call, and m_5654_ builds its spawn packet through Forge's NetworkHooks.
 */
package com.syrevio.vampire;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class SilverArrowEntity extends AbstractArrow {
    public SilverArrowEntity(EntityType<? extends SilverArrowEntity> type, Level level) {
        super(type, level);
    }

    public SilverArrowEntity(Level level, LivingEntity owner) {
        super(VampireEntities.SILVER_ARROW.get(), owner, level);
    }

    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(VampireMod.SILVER_ARROW.get());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
