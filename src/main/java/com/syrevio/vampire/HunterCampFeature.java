/*
 * World-gen feature that builds a hunter camp at the centre of a chunk on nearly flat ground. It
 * first samples a 15×15 heightmap and checks the ground block and the air space above every
 * column. It returns false before writing anything if a check fails. On success it levels the
 * site, clears five layers, scatters ground cover and places three tents, a campfire ring, logs, a
 * barrel with a loot table and the camp-supplies block. This class also holds the deferred
 * register for this feature and the crypt feature.
 */
package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class HunterCampFeature extends Feature<NoneFeatureConfiguration> {
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "elvynvampire");
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> CAMP = FEATURES.register("hunter_camp", HunterCampFeature::new);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> CRYPT = FEATURES.register("vampire_crypt", VampireCryptFeature::new);

    public HunterCampFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        // A disabled config yields no camp.
        if (!VrakhirConfig.HUNTER_CAMPS.get()) return false;
        WorldGenLevel world = ctx.m_159774_();
        // Camp is centred in the middle of the chunk
        int x = (ctx.m_159777_().m_123341_() >> 4) * 16 + 8, z = (ctx.m_159777_().m_123343_() >> 4) * 16 + 8;
        // Sentinels that any real height replaces on the first column.
        int min = 10000, max = -10000;
        int[][] heights = new int[15][15];
        for (int dx = -7; dx <= 7; dx++) for (int dz = -7; dz <= 7; dz++) {
            int y = world.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x + dx, z + dz);
            // Heights are kept per column so the fill pass below can start at each column's own
            // surface.
            heights[dx + 7][dz + 7] = y;
            min = Math.min(min, y); max = Math.max(max, y);
            BlockState ground = world.m_8055_(new BlockPos(x + dx, y - 1, z + dz));
            // The block under each surface must pass the tag or one of two block checks as well as
            // the fluid-state test; one bad column rejects the whole site.
            if (!(ground.m_204336_(BlockTags.f_144274_) || ground.m_60713_(Blocks.f_49994_)
                    || ground.m_60713_(Blocks.f_49992_)) || !ground.m_60819_().m_76178_()) return false;
        }
        // Allows at most 2 blocks of height spread, keeps headroom for five layers under one
        // bound, and stays above the other.
        if (max - min > 2 || max + 5 >= world.m_151558_() || min <= world.m_141937_()) return false;
        // Every block from each column's surface up to `max` + 4 must pass the fluid test and one
        // of the two state tests.
        for (int dx = -7; dx <= 7; dx++) for (int dz = -7; dz <= 7; dz++) for (int y = heights[dx + 7][dz + 7]; y <= max + 4; y++) {
            BlockState state = world.m_8055_(new BlockPos(x + dx, y, z + dz));
            if (!state.m_60819_().m_76178_() || (!state.m_60795_() && !state.m_247087_())) return false;
        }

        // The centre sits at the highest surface, so lower columns are filled up to it and nothing
        // is dug down.
        BlockPos center = new BlockPos(x, max, z);
        // Level the ground and clear the space above it
        for (int dx = -7; dx <= 7; dx++) for (int dz = -7; dz <= 7; dz++) {
            // Offsets are relative to the centre, so `y - max` is negative here and fills the gap
            // under the new surface.
            for (int y = heights[dx + 7][dz + 7]; y < max; y++) put(world, center, dx, y - max, dz, Blocks.f_50493_.m_49966_());
            // Clears offsets 0 to 4, the same span the check above required.
            for (int y = max; y <= max + 4; y++) put(world, center, dx, y - max, dz, Blocks.f_50016_.m_49966_());
            // Inside squared radius 38 (about 6.2 blocks), a roll of `nextInt(3)` other than 0
            // (two chances in three) picks the first block; outside that radius the second block
            // is always used.
            put(world, center, dx, -1, dz, (dx * dx + dz * dz < 38 && ctx.m_225041_().m_188503_(3) != 0
                    ? Blocks.f_50546_ : Blocks.f_50440_).m_49966_());
        }
        // The third tent passes −1, so it faces the opposite way from the first two.
        tent(world, center.m_7918_(-4, 0, -4), 1, Blocks.f_50106_, Blocks.f_50028_);
        tent(world, center.m_7918_(4, 0, -4), 1, Blocks.f_50107_, Blocks.f_50027_);
        tent(world, center.m_7918_(0, 0, 4), -1, Blocks.f_50102_, Blocks.f_50021_);
        put(world, center, 2, 0, 0, Blocks.f_50680_.m_49966_());
        put(world, center, 0, 0, 0, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, true));
        // Fills the eight blocks around the campfire at layer −1, skipping only the centre.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) if (dx != 0 || dz != 0)
            put(world, center, dx, -1, dz, Blocks.f_50652_.m_49966_());
        put(world, center, -3, 0, 0, Blocks.f_50000_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z));
        put(world, center, 3, 0, 0, Blocks.f_50000_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z));
        put(world, center, -6, 0, 2, Blocks.f_50335_.m_49966_());
        put(world, center, -6, 0, 3, Blocks.f_50335_.m_49966_());
        BlockPos barrel = center.m_7918_(5, 0, 3);
        // The barrel is placed directly so its block entity can be fetched; the loot table is set
        // only if that entity has the expected type.
        world.m_7731_(barrel, Blocks.f_50618_.m_49966_(), 2);
        if (world.m_7702_(barrel) instanceof RandomizableContainerBlockEntity box)
            box.m_59626_(new ResourceLocation("elvynvampire", "chests/hunter_camp"), ctx.m_225041_().m_188505_());
        put(world, center, 5, 0, 4, Blocks.f_50091_.m_49966_());
        // `HunterCampMarker` finds the camp centre by undoing this (4, 0, 5) offset, so the two
        // must change together.
        put(world, center, 4, 0, 5, VampireMod.CAMP_SUPPLIES.get().m_49966_());
        return true;
    }

    /**
     * All placements go through here with update flag 2.
     */
    private static void put(WorldGenLevel world, BlockPos origin, int x, int y, int z, BlockState state) {
        world.m_7731_(origin.m_7918_(x, y, z), state, 2);
    }

    /**
     * Builds a 5×5 tent around `origin`. The roof sits at height 3 − |x|, giving heights 1, 2, 3,
     * 2, 1 across x, which forms a ridge. The back wall is at z = −2·front and stops just below
     * the roof. Corner posts are two blocks high, and the bed's head points toward the back wall.
     * The lantern hangs at z = 2·front, under the peak at the open end.
     */
    private static void tent(WorldGenLevel world, BlockPos origin, int front, Block wool, Block bed) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                put(world, origin, x, -1, z, Blocks.f_50741_.m_49966_());
                put(world, origin, x, 3 - Math.abs(x), z, wool.m_49966_());
            }
        }
        for (int x = -1; x <= 1; x++) for (int y = 0; y < 3 - Math.abs(x); y++) put(world, origin, x, y, -2 * front, wool.m_49966_());
        for (int x : new int[]{-2, 2}) for (int z : new int[]{-2, 2}) for (int y = 0; y <= 1; y++)
            put(world, origin, x, y, z, Blocks.f_50479_.m_49966_());
        Direction facing = front == 1 ? Direction.NORTH : Direction.SOUTH;
        put(world, origin, 0, 0, 0, bed.m_49966_().m_61124_(BedBlock.f_54117_, facing).m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        put(world, origin, 0, 0, -front, bed.m_49966_().m_61124_(BedBlock.f_54117_, facing).m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        put(world, origin, 0, 2, 2 * front, Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
    }
}
