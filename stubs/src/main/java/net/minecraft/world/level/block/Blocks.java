// Stand-in for the host (Minecraft 1.20.1): only the blocks the mod names (and water, which tests
// place), under the names the stand-in gives them; their classes and properties are what the mod
// relies on.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /**
     * Air is a plain Block here, so its render shape is MODEL, unlike the host's air block, which
     * renders as INVISIBLE.
     */
    public static final Block f_50016_ = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().m_60913_(1.5F, 6)));
    public static final Block f_50493_ = register("dirt", new Block(Properties.of().m_60978_(0.5F)));
    public static final Block f_50440_ = register("grass_block", new Block(Properties.of().m_60978_(0.6F)));
    public static final Block f_50546_ = register("coarse_dirt", new Block(Properties.of().m_60978_(0.5F)));
    public static final Block f_49992_ = register("sand", new Block(Properties.of().m_60978_(0.5F)));
    public static final Block f_49994_ = register("gravel", new Block(Properties.of().m_60978_(0.6F)));
    public static final Block f_50652_ = register("cobblestone", new Block(Properties.of().m_60913_(2, 6)));
    public static final Block f_152589_ = register("deepslate_bricks", new Block(Properties.of().m_60913_(3.5F, 6)));
    public static final Block f_152594_ = register("cracked_deepslate_bricks", new Block(Properties.of().m_60913_(3.5F, 6)));
    public static final Block f_152593_ = register("chiseled_deepslate", new Block(Properties.of().m_60913_(3.5F, 6)));
    public static final Block f_152559_ = register("deepslate", new Block(Properties.of().m_60913_(3, 6)));
    public static final Block f_50138_ = register("polished_blackstone", new Block(Properties.of().m_60913_(2, 6)));
    public static final Block f_50450_ = register("magma_block", new Block(Properties.of().m_60978_(0.5F)));
    public static final Block f_50058_ = register("glass", new Block(Properties.of().m_60978_(0.3F).m_60955_()));
    public static final Block f_50376_ = register("iron_block", new Block(Properties.of().m_60913_(5, 6)));
    public static final Block f_50000_ = register("spruce_log", new RotatedPillarBlock(Properties.of().m_60978_(2)));
    public static final Block f_50335_ = register("hay_block", new Block(Properties.of().m_60978_(0.5F)));
    /**
     * This fence is a plain full-cube Block here, with no connection properties and a whole-block
     * collision shape, unlike the host's fence.
     */
    public static final Block f_50479_ = register("spruce_fence", new Block(Properties.of().m_60913_(2, 3).m_60955_()));
    public static final Block f_50741_ = register("spruce_planks", new Block(Properties.of().m_60913_(2, 3)));
    public static final Block f_50680_ = register("crafting_table", new Block(Properties.of().m_60978_(2.5F)));
    public static final Block f_50091_ = register("fletching_table", new Block(Properties.of().m_60978_(2.5F)));
    public static final Block f_50165_ = register("cobweb", new Block(Properties.of().m_60978_(4).noCollision()));
    public static final Block f_50350_ = register("red_carpet", new Block(Properties.of().m_60978_(0.1F)) {
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return m_49796_(0, 0, 0, 16, 1, 16); }
    });
    public static final Block f_50102_ = register("brown_wool", new Block(Properties.of().m_60978_(0.8F)));
    public static final Block f_50106_ = register("green_wool", new Block(Properties.of().m_60978_(0.8F)));
    public static final Block f_50107_ = register("red_wool", new Block(Properties.of().m_60978_(0.8F)));
    public static final Block f_50028_ = register("red_bed", new BedBlock(DyeColor.RED, Properties.of().m_60978_(0.2F).m_60955_()));
    public static final Block f_50027_ = register("green_bed", new BedBlock(DyeColor.GREEN, Properties.of().m_60978_(0.2F).m_60955_()));
    public static final Block f_50021_ = register("brown_bed", new BedBlock(DyeColor.BROWN, Properties.of().m_60978_(0.2F).m_60955_()));
    public static final Block f_50683_ = register("campfire", new CampfireBlock(Properties.of().m_60978_(2).m_60955_()));
    public static final Block f_50681_ = register("lantern", new LanternBlock(Properties.of().m_60978_(3.5F).m_60955_()));
    public static final Block f_50682_ = register("soul_lantern", new LanternBlock(Properties.of().m_60978_(3.5F).m_60955_()));
    /**
     * With noCollision this ladder has no collision shape, unlike the host's ladder, which
     * collides with a thin box on its facing side.
     */
    public static final Block f_50155_ = register("ladder", new LadderBlock(Properties.of().m_60978_(0.4F).noCollision()));
    public static final Block f_50183_ = register("iron_bars", new IronBarsBlock(Properties.of().m_60913_(5, 6).m_60955_()));
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.of().m_60978_(2.5F)));
    /**
     * The barrel is built as a ChestBlock, so it faces only horizontally and has no open property,
     * unlike the host's barrel, which faces all six ways and has one.
     */
    public static final Block f_50618_ = register("barrel", new ChestBlock(Properties.of().m_60978_(2.5F)));
    public static final Block WATER = register("water", new Block(Properties.of().liquid(FluidState.WATER)));
    public static final Block f_50061_ = register("dispenser", new DispenserBlock(Properties.of().m_60978_(3.5F)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of().m_60978_(3).m_60955_(), true));

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    static {
        BlockTags.f_144274_.add(f_50493_, f_50440_, f_50546_);
        BlockTags.f_13061_.add(STONE, f_152559_);
    }
}
