package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.common.Tags;

/**
 * Vampire crypts: a buried room with coffins, a rune puzzle behind bars,
 * loot, guards and a ladder shaft up to the surface, centred in its chunk.
 */
public final class VampireCryptFeature extends Feature<NoneFeatureConfiguration> {
    public VampireCryptFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    /** Natural terrain the crypt may be carved into. */
    static boolean natural(BlockState state) {
        return state.m_60795_() || state.m_204336_(BlockTags.f_13061_)
                || state.m_204336_(BlockTags.f_144274_) || state.m_204336_(Tags.Blocks.ORES)
                || state.m_60713_(Blocks.f_49994_) || state.m_60713_(Blocks.f_49992_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (!VrakhirConfig.VAMPIRE_CRYPTS.get()) return false;
        WorldGenLevel level = context.m_159774_();
        // The shift floors toward negative infinity, so this always lands on the chunk centre.
        // Example: x = -5 gives -16 + 8 = -8, and x = 37 gives 40.
        int x = (context.m_159777_().m_123341_() >> 4) * 16 + 8;
        int z = (context.m_159777_().m_123343_() >> 4) * 16 + 8;
        // Ground is sampled at z + 5, the ladder column of the shaft.
        int ground = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z + 5);
        // The room floor lies 20..28 blocks below ground.
        int burial = 20 + context.m_225041_().m_188503_(9);
        BlockPos origin = new BlockPos(x, ground - burial, z);
        // The top markers sit at ground + 2, so ground + 3 must stay below the maximum build
        // height. The floor must also be at least 8 above the minimum build height.
        if (origin.m_123342_() < level.m_141937_() + 8 || ground + 3 >= level.m_151558_()) return false;

        // Build only where the room and its shaft lie wholly in dry, natural terrain
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 6; dz++) for (int dy = 0; dy <= 6; dy++) {
            BlockPos at = origin.m_7918_(dx, dy, dz);
            BlockState state = level.m_8055_(at);
            // Any rejected block aborts the whole placement before a single block is written.
            if (!natural(state) || !state.m_60819_().m_76178_() || level.m_7702_(at) != null) return false;
        }
        // This covers the shaft up to burial + 2, the marker height.
        for (int dy = 1; dy <= burial + 2; dy++) for (int dx = -1; dx <= 1; dx++) for (int dz = 4; dz <= 6; dz++) {
            BlockPos at = origin.m_7918_(dx, dy, dz);
            BlockState state = level.m_8055_(at);
            if (!natural(state) || !state.m_60819_().m_76178_() || level.m_7702_(at) != null) return false;
        }
        // Room shell and interior first, so the shaft can cut through them later
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 6; dz++) for (int dy = 0; dy <= 6; dy++) {
            // Roughly one in five shell blocks uses the alternate block.
            boolean shell = Math.abs(dx) == 6 || Math.abs(dz) == 6 || dy == 0 || dy == 6;
            put(level, origin, dx, dy, dz, (shell
                    ? (context.m_225041_().m_188503_(5) == 0 ? Blocks.f_152594_ : Blocks.f_152589_)
                    : Blocks.f_50016_).m_49966_());
        }
        // Strip along the room's centre line
        for (int dz = -4; dz <= 3; dz++) put(level, origin, 0, 1, dz, Blocks.f_50350_.m_49966_());
        // Four coffins, two on each side
        for (int dx : new int[]{-4, 4}) for (int dz : new int[]{0, 3}) {
            // CLAN is rolled once per coffin (1..3), so the head copied from the foot matches it.
            // The head sits at dz - 1.
            BlockState foot = VampireMod.COFFIN.get().m_49966_()
                    .m_61124_(CoffinBlock.f_54117_, Direction.NORTH)
                    .m_61124_(CoffinBlock.CLAN, 1 + context.m_225041_().m_188503_(3))
                    .m_61124_(CoffinBlock.f_49440_, BedPart.FOOT);
            put(level, origin, dx, 1, dz, foot);
            put(level, origin, dx, 1, dz - 1, foot.m_61124_(CoffinBlock.f_49440_, BedPart.HEAD));
        }
        // Four posts, each with a hanging lantern
        for (int dx : new int[]{-3, 3}) for (int dz : new int[]{-4, 4}) {
            for (int dy = 1; dy <= 5; dy++) put(level, origin, dx, dy, dz, Blocks.f_50138_.m_49966_());
            // Each lantern hangs on the side of its post facing the room centre. Example: dz -4
            // puts it at -3.
            put(level, origin, dx, 5, dz + (dz < 0 ? 1 : -1), Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
        }
        // A row of bars across the room, open in the middle
        for (int dx = -5; dx <= 5; dx++) if (dx != 0) for (int dy = 1; dy <= 4; dy++)
            put(level, origin, dx, dy, -3, Blocks.f_50183_.m_49966_()
                    .m_61124_(IronBarsBlock.f_52310_, dx != -1 && dx != 5)
                    .m_61124_(IronBarsBlock.f_52312_, dx != 1 && dx != -5));
        // Rune puzzle: three panels, their clues above the bars in shuffled order
        int[] order = {0, 1, 2};
        // A Fisher-Yates shuffle with j in 0..i, giving each of the six orders equal odds.
        for (int i = order.length - 1; i > 0; i--) {
            int j = context.m_225041_().m_188503_(i + 1);
            int temp = order[i]; order[i] = order[j]; order[j] = temp;
        }
        BlockPos master = origin.m_7918_(-4, 2, -2);
        for (int i = 0; i < 3; i++) {
            BlockPos panel = master.m_7918_(i, 0, 0);
            level.m_7731_(panel, VampireMod.RUNE_PANEL.get().m_49966_().m_61124_(CryptRunes.SYMBOL, i), 2);
            // Every panel gets the same master and order. A block entity of another type is left
            // unconfigured.
            if (level.m_7702_(panel) instanceof CryptRunes.Data data) data.configure(master, order);
            // Clue i shows symbol order[i]. The clues replace the top bars at dx -1 and 1 and fill
            // the gap at dy 4.
            put(level, origin, i - 1, 4, -3, VampireMod.RUNE_CLUE.get().m_49966_().m_61124_(CryptRunes.SYMBOL, order[i]));
            // The seal fills the gap in the bars
            put(level, origin, 0, i + 1, -3, VampireMod.CRYPT_SEAL.get().m_49966_());
        }
        // Blood tank and altar by the back wall
        put(level, origin, -2, 1, -5, VampireMod.BLOOD_TANK.get().m_49966_().m_61124_(BloodTankBlock.LEVEL, 4));
        put(level, origin, 2, 1, -5, VampireMod.BLOOD_ALTAR.get().m_49966_());
        // Loot chest between them
        BlockPos chestPos = origin.m_7918_(0, 1, -5);
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH), 2);
        // The loot table id and a seed drawn from the placement random are stored on the chest.
        if (level.m_7702_(chestPos) instanceof RandomizableContainerBlockEntity chest)
            chest.m_59626_(new ResourceLocation("elvynvampire", "chests/vampire_crypt"), context.m_225041_().m_188505_());

        // Guards, only where mobs may spawn
        if (VrakhirConfig.VAMPIRE_SPAWNS.get() && level.m_46791_() != Difficulty.PEACEFUL
                && level.m_6018_().m_46469_().m_46207_(GameRules.f_46134_)) {
            for (int dx : new int[]{-2, 2}) {
                BlockPos spawn = origin.m_7918_(dx, 1, 0);
                // The plain vampire stands at dx -2, the elder at dx 2. Both face yaw 180.
                EntityType<? extends VampireEntity> type = dx < 0
                        ? VampireEntities.VAMPIRE.get() : VampireEntities.ELDER.get();
                VampireEntity resident = type.m_20615_(level.m_6018_());
                // A guard that cannot be created is skipped, and the other is still placed.
                if (resident == null) continue;
                resident.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 180.0F, 0.0F);
                resident.m_6518_(level, level.m_6436_(spawn), MobSpawnType.STRUCTURE, null, null);
                resident.m_21530_();
                // The flag is kept in the entity's persistent data, so it is saved with the guard.
                resident.getPersistentData().m_128379_("VrakhirCryptGuard", true);
                level.m_7967_(resident);
            }
        }

        // Two dispensers facing each other across the centre line
        for (int dx : new int[]{-1, 1}) {
            BlockPos trap = origin.m_7918_(dx, 1, -2);
            level.m_7731_(trap, Blocks.f_50061_.m_49966_()
                    .m_61124_(DispenserBlock.f_52659_, dx < 0 ? Direction.EAST : Direction.WEST), 2);
            // Slot 0 receives 8 items. The block at dx 0 between the two dispensers is placed just
            // after.
            if (level.m_7702_(trap) instanceof DispenserBlockEntity dispenser)
                dispenser.m_6836_(0, new ItemStack(Items.f_42412_, 8));
        }
        put(level, origin, 0, 1, -2, Blocks.f_50165_.m_49966_());

        // Walled ladder shaft up to the surface
        for (int dy = 1; dy <= burial; dy++) {
            // Each 3x3 layer is filled solid before its centre becomes ladder. Because the room
            // was built first, this cuts through its roof and back interior.
            for (int dx = -1; dx <= 1; dx++) for (int dz = 4; dz <= 6; dz++)
                put(level, origin, dx, dy, dz, Blocks.f_152589_.m_49966_());
            put(level, origin, 0, dy, 5, Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.SOUTH));
        }
        // Opening from the room into the shaft, and markers at its top
        put(level, origin, 0, 1, 4, Blocks.f_50016_.m_49966_());
        put(level, origin, 0, 2, 4, Blocks.f_50016_.m_49966_());
        put(level, origin, 0, 1, 5, Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.WEST));
        put(level, origin, 0, 2, 5, Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.WEST));
        // origin + burial + 1 equals ground + 1, so the markers flank the shaft just above the
        // surface.
        put(level, origin, -1, burial + 1, 5, Blocks.f_152593_.m_49966_());
        put(level, origin, 1, burial + 1, 5, Blocks.f_152593_.m_49966_());
        put(level, origin, -1, burial + 2, 5, Blocks.f_50682_.m_49966_());
        put(level, origin, 1, burial + 2, 5, Blocks.f_50682_.m_49966_());
        return true;
    }

    private static void put(WorldGenLevel level, BlockPos origin, int x, int y, int z, BlockState state) {
        // Flag 2 sends the change to clients without triggering neighbour updates.
        level.m_7731_(origin.m_7918_(x, y, z), state, 2);
    }
}
