/*
 * Animates one coffin half's lid on the client. Each tick, angle moves toward 1 (open) when the
 * half is occupied or flagged open, and toward 0 otherwise, by at most 0.1 per tick, so a full
 * swing takes ten ticks. entryTicks counts down from 30 when sleeping begins, and the renderer's
 * sleep animation reads it.
 */
package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Client-side hinged lid animator for one coffin half. */
public final class CoffinLidEntity extends BlockEntity {
    public static final DeferredRegister<BlockEntityType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "elvynvampire");
    public static final RegistryObject<BlockEntityType<CoffinLidEntity>> TYPE = TYPES.register("coffin_lid",
            () -> BlockEntityType.Builder.m_155273_(CoffinLidEntity::new, VampireMod.COFFIN.get()).m_58966_(null));

    public float previous;
    public float angle;
    public int entryTicks;
    private boolean occupied;

    public CoffinLidEntity(BlockPos pos, BlockState state) {
        super(TYPE.get(), pos, state);
    }

    /**
     * The box is grown by 0.6 so the lid isn't culled while it swings past its block.
     */
    @Override public AABB getRenderBoundingBox() { return new AABB(m_58899_()).m_82400_(0.6); }

    public static void tick(Level level, BlockPos pos, BlockState state, CoffinLidEntity lid) {
        if (!level.f_46443_) return;
        boolean nowOccupied = state.m_61143_(CoffinBlock.f_49441_);
        // The counter is set to 30 and decremented on the same tick, so readers first see 29.
        if (nowOccupied && !lid.occupied) lid.entryTicks = 30;
        lid.occupied = nowOccupied;
        if (lid.entryTicks > 0) lid.entryTicks--;
        if (!nowOccupied) lid.entryTicks = 0;
        float target = nowOccupied || state.m_61143_(CoffinBlock.OPEN) ? 1.0F : 0.0F;
        // previous keeps last tick's angle so the renderer can interpolate between ticks.
        lid.previous = lid.angle;
        lid.angle += Math.max(-0.1F, Math.min(0.1F, target - lid.angle)); // bounded hinge motion
    }
}
