// Stand-in for the host (Minecraft 1.20.1): a level is a map of block states (air by default),
// its block entities and its entities, with the clock, weather and the sounds and particles
// played in it recorded where a test can read them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("the_nether"));

    /** What the server's levels and their client views share: blocks, clock, weather and rules. */
    public static final class Data {
        public final Map<Long, BlockState> blocks = new HashMap<>();
        public long gameTime, dayTime;
        public boolean raining;
        public Difficulty difficulty = Difficulty.NORMAL;
        public final GameRules rules;
        /** The flat stand-in terrain: stone, three of dirt, then grass at this y; air above. */
        public final int surface;

        public Data(GameRules rules, int surface) { this.rules = rules; this.surface = surface; }
        BlockState terrain(BlockPos pos) {
            int y = pos.m_123342_();
            return (y > surface ? Blocks.f_50016_ : y == surface ? Blocks.f_50440_ : y > surface - 4 ? Blocks.f_50493_ : Blocks.STONE).m_49966_();
        }
    }

    public record Sound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public record Particle(ParticleOptions type, double x, double y, double z, int count) {}

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    protected final Data data;
    public Data data() { return data; }
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final WorldBorder border = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    private List<ItemEntity> capturedDrops;

    protected Level(boolean clientSide, Data data, ResourceKey<Level> dimension, DimensionType type) {
        f_46443_ = clientSide;
        this.data = data;
        this.dimension = dimension;
        dimensionType = type;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public DimensionType m_6042_() { return dimensionType; }
    public abstract MinecraftServer m_7654_();
    public DamageSources damageSources() { return damageSources; }
    public long m_46467_() { return data.gameTime; }
    public long m_46468_() { return data.dayTime; }
    /** Day runs from 23000 to 13000 of each 24000-tick day. */
    public boolean m_46461_() {
        long time = Math.floorMod(data.dayTime, 24000L);
        // Weather plays no part here; in Minecraft day depends on sky darkening, which a
        // thunderstorm can push to night.
        return dimensionType.f_223549_() && (time < 13000 || time >= 23000);
    }
    public boolean m_46471_() { return data.raining; }
    public GameRules m_46469_() { return data.rules; }
    public Difficulty m_46791_() { return data.difficulty; }
    public WorldBorder m_6857_() { return border; }
    /**
     * Fixed at -64 here for every dimension, as is the 320 below; Minecraft takes both from the
     * dimension type.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = data.blocks.get(pos.m_121878_());
        return state != null ? state : data.terrain(pos);
    }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public Iterable<BlockEntity> blockEntities() { return List.copyOf(blockEntities.values()); }
    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }
    /**
     * Every position counts as loaded here; in Minecraft these two answer false where chunks are
     * not loaded.
     */
    public boolean m_46805_(BlockPos pos) { return true; }
    public boolean m_46832_(BlockPos from, BlockPos to) { return true; }

    /**
     * Sets the state: the old block hears onRemove, an entity block gets its block entity, and
     * unless flag 16 is set the six neighbours update their shape against it.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        data.blocks.put(pos.m_121878_(), state);
        // Only the old block's onRemove and the neighbours' shape updates run: the new state's
        // onPlace and neighborChanged are never called and flag 1 has no effect, where Minecraft
        // calls onPlace and, under flag 1, neighborChanged.
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock entityBlock && (old.m_60734_() != state.m_60734_() || m_7702_(pos) == null)) {
            BlockEntity created = entityBlock.m_142194_(pos, state);
            if (created != null) { created.setLevel(this); blockEntities.put(pos, created); }
        } else if (m_7702_(pos) != null) m_7702_(pos).setBlockState(state);
        if ((flags & 16) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbour = pos.relative(direction);
                BlockState there = m_8055_(neighbour);
                if (there.m_60795_()) continue;
                BlockState updated = there.updateShape(direction.opposite(), state, this, neighbour, pos);
                if (updated != there) m_7731_(neighbour, updated, flags & ~1);
            }
        }
        blockChanged(pos, old, state);
        return true;
    }
    protected void blockChanged(BlockPos pos, BlockState old, BlockState state) {}

    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_(); y < m_151558_(); y++) {
            BlockState state = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            if (!state.m_60795_() && state.canOcclude()) return false;
        }
        return true;
    }
    /** The y above the highest block that blocks motion (or holds fluid, for the first type). */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            boolean solid = !state.collisionShape(this, pos).isEmpty();
            // Any type but the no-leaves one ignores fluid here and leaves are never skipped,
            // while in Minecraft both motion-blocking types count fluid and the no-leaves one
            // passes over leaves.
            if (solid || type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES && !state.m_60819_().m_76178_()) return y + 1;
        }
        return m_141937_();
    }
    public boolean m_46855_(AABB box) {
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)))
            if (!m_6425_(pos).m_76178_()) return true;
        return false;
    }
    public boolean m_45756_(Entity entity, AABB box) {
        if (!border.m_61935_(box)) return false;
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_ - 1, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)))
            for (AABB part : m_8055_(pos).collisionShape(this, pos).boxes())
                if (part.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).intersects(box)) return false;
        return true;
    }
    public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }
    /** How far the box can move along the axis (0 x, 1 y, 2 z) before a block stops it. */
    public double collide(Entity entity, AABB box, int axis, double wanted) {
        if (wanted == 0) return 0;
        AABB swept = box.m_82363_(axis == 0 ? wanted : 0, axis == 1 ? wanted : 0, axis == 2 ? wanted : 0);
        double allowed = wanted;
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(swept.f_82288_, swept.f_82289_ - 1, swept.f_82290_), BlockPos.m_274561_(swept.f_82291_, swept.f_82292_, swept.f_82293_)))
            for (AABB part : m_8055_(pos).collisionShape(this, pos).boxes()) {
                AABB b = part.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
                double[] blo = {box.f_82288_, box.f_82289_, box.f_82290_}, bhi = {box.f_82291_, box.f_82292_, box.f_82293_};
                boolean overlaps = true;
                for (int i = 0; i < 3; i++) if (i != axis && (bhi[i] <= lo[i] + 1.0E-7 || blo[i] >= hi[i] - 1.0E-7)) overlaps = false;
                if (!overlaps) continue;
                if (allowed > 0 && bhi[axis] <= lo[axis] + 1.0E-7) allowed = Math.min(allowed, lo[axis] - bhi[axis]);
                if (allowed < 0 && blo[axis] >= hi[axis] - 1.0E-7) allowed = Math.max(allowed, hi[axis] - blo[axis]);
            }
        return Math.abs(allowed) < 1.0E-7 ? 0 : allowed;
    }
    /** Steps along the segment and returns the first block whose shape it enters. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from, to = context.to, delta = to.m_82546_(from);
        int steps = (int) Math.ceil(delta.length() * 8) + 1;
        BlockPos last = null;
        BlockHitResult best = null;
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.m_274446_(from.m_82549_(delta.m_82490_((double) i / steps)));
            if (pos.equals(last)) continue;
            last = pos;
            for (BlockPos near : BlockPos.m_121940_(pos.m_7918_(-1, -1, -1), pos.m_7918_(1, 1, 1))) {
                BlockState state = m_8055_(near);
                if (state.m_60795_()) continue;
                // The face is always up and fluids are never hit, whatever the fluid mode;
                // Minecraft's clip gives the face the ray entered and stops at fluids under
                // Fluid.ANY.
                var shape = context.block == ClipContext.Block.COLLIDER ? state.collisionShape(this, near) : state.shape(this, near);
                for (AABB part : shape.boxes()) {
                    var hit = part.m_82386_(near.m_123341_(), near.m_123342_(), near.m_123343_()).m_82371_(from, to);
                    if (hit.isPresent() && (best == null || from.m_82557_(hit.get()) < from.m_82557_(best.m_82450_())))
                        best = new BlockHitResult(hit.get(), Direction.UP, near, false);
                }
            }
            if (best != null) return best;
        }
        return new BlockHitResult(to, Direction.UP, BlockPos.m_274446_(to), true);
    }

    public List<Entity> allEntities() { return List.copyOf(entities.values()); }
    public Entity entity(int id) { return entities.get(id); }
    public Entity entity(UUID id) {
        for (Entity e : entities.values()) if (e.m_20148_().equals(id)) return e;
        return null;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && !e.isRemoved() && e.m_20191_().intersects(box) && test.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6443_(Entity.class, box, e -> e != except); }
    public abstract List<? extends Player> m_6907_();
    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    /** Adds the entity; dropped items go to the capture list while a death collects them. */
    public boolean m_7967_(Entity entity) {
        // Always succeeds; an entity whose id is already present replaces the old one, where
        // Minecraft's server level refuses an entity with a UUID it already holds.
        if (capturedDrops != null && entity instanceof ItemEntity item) { capturedDrops.add(item); return true; }
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        return true;
    }
    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_()); }
    public void captureDrops(List<ItemEntity> drops) { capturedDrops = drops; }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(except, x, y, z, sound, source, volume, pitch));
    }
    /**
     * Records the particle with count 1 and drops the speed values; Minecraft's base level draws
     * nothing, only a client level does.
     */
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) { particles.add(new Particle(type, x, y, z, 1)); }
    /** Only the server runs block ticks; a client view schedules none. */
    public void m_186460_(BlockPos pos, Block block, int delay) {}
}
