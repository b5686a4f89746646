// Stand-in for the host (Minecraft 1.20.1): the server's level. Its tick posts the level tick
// events, advances the clock, runs scheduled block ticks, block entity tickers and every entity's
// tick, keeps which player sees which entity (the tracking events), and skips the night once every
// player has slept.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private record Scheduled(BlockPos pos, Block block, long due) {}

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final Map<ServerPlayer, Set<Entity>> seen = new HashMap<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, Level.Data data, ResourceKey<Level> dimension, DimensionType type) {
        super(false, data, dimension, type);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public List<ServerPlayer> m_6907_() { return players; }
    public ServerLevel m_6018_() { return this; }
    /**
     * Built from the level difficulty alone, ignoring pos; the real one also weighs time and local
     * play.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(m_46791_()); }
    public Iterable<Entity> m_8583_() { return allEntities(); }
    public Entity m_8791_(UUID id) { return entity(id); }
    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override public boolean m_7967_(Entity entity) {
        boolean added = super.m_7967_(entity);
        if (entity instanceof ServerPlayer player && !players.contains(player)) players.add(player);
        return added;
    }
    @Override public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        if (entity instanceof ServerPlayer player) {
            players.remove(player);
            Set<Entity> lost = seen.remove(player);
            if (lost != null) for (Entity e : lost) stopTracking(player, e);
        }
    }
    @Override public void m_186460_(BlockPos pos, Block block, int delay) { scheduled.add(new Scheduled(pos, block, m_46467_() + delay)); }
    @Override protected void blockChanged(BlockPos pos, BlockState old, BlockState state) { server.blockChanged(this, pos); }

    /**
     * Nothing is sent to players, and the particle count is returned, where the real level returns
     * how many players got the packet.
     */
    public int m_8767_(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count));
        return count;
    }
    /**
     * Always true, ignoring player, force and distance; the real level returns false for a player
     * out of range.
     */
    public boolean m_8624_(ServerPlayer player, ParticleOptions type, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count));
        return true;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        // The day clock advances even with the doDaylightCycle rule off, which the real level
        // respects.
        if (m_46472_().equals(f_46428_)) { data.gameTime++; data.dayTime++; }
        else {
            // Other dimensions keep the overworld's clock and weather.
            Level.Data overworld = server.m_129783_().data();
            data.gameTime = overworld.gameTime; data.dayTime = overworld.dayTime; data.raining = overworld.raining;
        }
        for (Iterator<Scheduled> it = scheduled.iterator(); it.hasNext(); ) {
            Scheduled s = it.next();
            if (s.due() > m_46467_()) continue;
            it.remove();
            BlockState state = m_8055_(s.pos());
            if (state.m_60713_(s.block())) state.tick(this, s.pos(), f_46441_);
        }
        tickBlockEntities(this);
        for (Entity entity : allEntities()) {
            if (entity.isRemoved()) { removeEntity(entity); continue; }
            entity.tick();
            if (entity.isRemoved() && !(entity instanceof ServerPlayer)) removeEntity(entity);
        }
        track();
        // Needs every player asleep for 100 ticks; the real level uses the
        // playersSleepingPercentage rule and, with weather cycling on, also clears rain.
        if (!players.isEmpty() && players.stream().allMatch(p -> p.m_5803_() && p.sleepCounter >= 100)) {
            long next = data.dayTime + 24000L - Math.floorMod(data.dayTime, 24000L);
            SleepFinishedTimeEvent event = new SleepFinishedTimeEvent(this, next);
            MinecraftForge.EVENT_BUS.post(event);
            data.dayTime = event.getNewTime();
            for (ServerPlayer p : List.copyOf(players)) p.m_6145_(false, true);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    /** Runs the ticker each block's block says it has for this side. */
    public static void tickBlockEntities(Level level) {
        for (BlockEntity be : level.blockEntities()) {
            BlockState state = level.m_8055_(be.m_58899_());
            if (!(state.m_60734_() instanceof EntityBlock block)) continue;
            @SuppressWarnings("unchecked")
            BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) block.m_142354_(level, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.type());
            if (ticker != null) ticker.tick(level, be.m_58899_(), state, be);
        }
    }

    /** Players see the entities within their type's tracking range. */
    private void track() {
        for (ServerPlayer player : List.copyOf(players)) {
            Set<Entity> now = new HashSet<>();
            for (Entity e : allEntities())
                if (e != player && !e.isRemoved() && e.m_20280_(player) <= (double) e.getType().trackingRange() * e.getType().trackingRange()) now.add(e);
            Set<Entity> before = seen.computeIfAbsent(player, p -> new HashSet<>());
            for (Entity e : now) if (!before.contains(e)) {
                before.add(e);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, e));
                e.m_6457_(player);
                server.startSeeing(player, e);
            }
            for (Entity e : List.copyOf(before)) if (!now.contains(e)) { before.remove(e); stopTracking(player, e); }
        }
    }
    private void stopTracking(ServerPlayer player, Entity e) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StopTracking(player, e));
        e.m_6452_(player);
        server.stopSeeing(player, e);
    }
    /** The players that see the entity. */
    public List<ServerPlayer> watchers(Entity entity) {
        List<ServerPlayer> watching = new ArrayList<>();
        seen.forEach((player, entities) -> { if (entities.contains(entity)) watching.add(player); });
        return watching;
    }
}
