// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The per-state behaviour of a block, with the host's defaults. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return properties.air ? Shapes.m_83040_() : Shapes.block(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_(); }
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) { return state; }
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moved) {
        if (state.hasBlockEntity() && !state.m_60713_(next.m_60734_())) level.removeBlockEntity(pos);
    }
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /**
     * Taken from the properties here, unlike the host, whose default is the empty fluid and whose
     * liquid blocks override it.
     */
    public FluidState fluidState(BlockState state) { return properties.fluid; }

    /** What the host's blocks share: strength, collision, occlusion, air, replaceability and fluid. */
    public static class Properties {
        public boolean hasCollision = true, canOcclude = true, air, replaceable;
        public FluidState fluid = FluidState.EMPTY;

        public static Properties of() { return new Properties(); }
        public static Properties m_60926_(BlockBehaviour block) {
            Properties p = new Properties(), o = block.properties;
            p.hasCollision = o.hasCollision;
            p.canOcclude = o.canOcclude; p.air = o.air; p.replaceable = o.replaceable; p.fluid = o.fluid;
            return p;
        }
        /** Blocks break at once and nothing explodes in the stand-in, so strength is not kept. */
        public Properties m_60913_(float destroyTime, float resistance) { return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }
        public Properties air() { air = true; replaceable = true; return noCollision(); }
        public Properties replaceable() { replaceable = true; return this; }
        /**
         * Takes a fluid and also clears collision and sets replaceable, unlike the host's
         * liquid(), which takes no argument and only sets a flag.
         */
        public Properties liquid(FluidState fluid) { this.fluid = fluid; return noCollision().replaceable(); }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
        public Block m_60734_() { return owner; }
        public boolean m_60713_(Block block) { return owner == block; }
        public boolean m_204336_(TagKey<Block> tag) { return tag.contains(owner); }
        public boolean m_60795_() { return owner.properties.air; }
        public boolean m_247087_() { return owner.properties.replaceable; }
        public boolean canOcclude() { return owner.properties.canOcclude; }
        public boolean hasBlockEntity() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }
        public FluidState m_60819_() { return owner.fluidState((BlockState) this); }
        public VoxelShape shape(BlockGetter level, BlockPos pos) { return owner.m_5940_((BlockState) this, level, pos, CollisionContext.EMPTY); }
        public VoxelShape collisionShape(BlockGetter level, BlockPos pos) { return owner.m_5939_((BlockState) this, level, pos, CollisionContext.EMPTY); }
        /** Sturdy when the collision shape covers the whole face. */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return collisionShape(level, pos).covers(face); }
        public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.m_7898_((BlockState) this, level, pos); }
        public BlockState updateShape(Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
            return owner.m_7417_((BlockState) this, direction, neighbour, level, pos, neighbourPos);
        }
        public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.m_6227_((BlockState) this, level, hit.blockPos(), player, hand, hit);
        }
        public void entityInside(Level level, BlockPos pos, Entity entity) { owner.m_7892_((BlockState) this, level, pos, entity); }
        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick((BlockState) this, level, pos, random); }
    }
}
