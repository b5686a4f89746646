/*
 * Camp-supplies block with a server-side block entity that spawns up to three hunters at its camp.
 * `Data` counts the hunters spawned, saves the count as "Residents", and clamps it when loading.
 * Every 100 game ticks, `tick` tries to spawn the next hunter at a fixed slot. The count advances
 * only when the level accepts the hunter, so a failed try repeats at the same slot later.
 */
package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class HunterCampMarker extends BaseEntityBlock {
    public static final DeferredRegister<BlockEntityType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "elvynvampire");
    /**
     * The block-entity type is bound to the `CAMP_SUPPLIES` block that `HunterCampFeature` places.
     */
    public static final RegistryObject<BlockEntityType<Data>> DATA = TYPES.register("camp_supplies",
            () -> BlockEntityType.Builder.m_155273_(Data::new, VampireMod.CAMP_SUPPLIES.get()).m_58966_(null));

    public HunterCampMarker() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50618_));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new Data(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when the level's `f_46443_` flag is set.
        return level.f_46443_ ? null : m_152132_(type, DATA.get(),
                (tickLevel, tickPos, tickState, tickData) -> Data.tick(tickLevel, tickPos, tickState, tickData));
    }

    public static final class Data extends BlockEntity {
        /**
         * Ranges over 0–3 and doubles as the index into the spawn slots.
         */
        private int spawned;

        public Data(BlockPos pos, BlockState state) {
            super(DATA.get(), pos, state);
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            tag.m_128405_("Residents", spawned);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // Clamping keeps the slot index in range; for example, a saved 7 loads as 3 and −1
            // loads as 0.
            spawned = Math.max(0, Math.min(3, tag.m_128451_("Residents")));
        }

        static void tick(Level level, BlockPos pos, BlockState state, Data data) {
            // Once three hunters are spawned, every later call returns here.
            if (data.spawned >= 3 || level.m_46467_() % 100 != 0 || !VrakhirConfig.HUNTER_SPAWNS.get()
                    || level.m_46791_() == Difficulty.PEACEFUL
                    || !level.m_46469_().m_46207_(GameRules.f_46134_)) return;
            // The marker sits at a fixed offset from the camp centre
            BlockPos center = pos.m_7918_(-4, 0, -5);
            // Counts all hunters within 24 blocks of the centre, not only this camp's, and stops
            // once there are six.
            if (level.m_45976_(VampireHunterEntity.class, new AABB(center).m_82400_(24)).size() >= 6) return;
            // Slot 0 and slot 1 flank the centre at z + 1, and slot 2 lies 2 blocks toward −z.
            int[][] spots = {{-2, 1}, {2, 1}, {0, -2}};
            int[] spot = spots[data.spawned];
            BlockPos home = center.m_7918_(spot[0], 0, spot[1]);
            // A bad floor or a fluid at the slot returns without advancing, so the same slot is
            // tried again in the next 100-tick window.
            if (!level.m_8055_(home.m_7495_()).m_60783_(level, home.m_7495_(), Direction.UP)
                    || !level.m_6425_(home).m_76178_()) return;
            VampireHunterEntity hunter = VampireEntities.HUNTER.get().m_20615_(level);
            if (hunter == null) return;
            // Places the hunter at the middle of the block, with 0 for both angles.
            hunter.m_7678_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5, 0, 0);
            if (!level.m_45786_(hunter) || !level.m_45933_(hunter, hunter.m_20191_()).isEmpty()) return;
            // Only the third hunter (slot 2) gets 1; the first two get 0.
            hunter.preparePatrol(data.spawned == 2 ? 1 : 0);
            hunter.setHunterStyle(data.spawned);
            hunter.m_21530_();
            // Restricts the hunter to 14 blocks around the camp centre, which is also stored
            // packed as a long in its persistent data.
            hunter.m_21446_(center, 14);
            hunter.getPersistentData().m_128356_("VrakhirCampHome", center.m_121878_());
            // The count and the mark only advance when the hunter is added to the level.
            if (level.m_7967_(hunter)) {
                data.spawned++;
                data.m_6596_();
            }
        }
    }
}
