// Stand-in for the host (Minecraft 1.20.1): the client's view of a server level. It shares the
// level's blocks, clock and rules, keeps its own block entities, and holds client copies of the
// entities the local player sees, taken from the server's each tick.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel viewed;
    private final Map<Integer, Entity> originals = new HashMap<>();

    public ClientLevel(ServerLevel viewed) {
        super(true, viewed.data(), viewed.m_46472_(), viewed.m_6042_());
        this.viewed = viewed;
        for (BlockEntity be : viewed.blockEntities()) blockChanged(be.m_58899_());
    }
    public ServerLevel viewed() { return viewed; }
    @Override public MinecraftServer m_7654_() { return null; }
    @Override public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof AbstractClientPlayer p) players.add(p);
        return players;
    }

    /** The block at pos changed on the server: its client block entity follows. */
    public void blockChanged(BlockPos pos) {
        BlockState state = m_8055_(pos);
        BlockEntity existing = m_7702_(pos);
        if (state.m_60734_() instanceof EntityBlock block) {
            if (existing == null || existing.m_58900_().m_60734_() != state.m_60734_()) {
                BlockEntity created = block.m_142194_(pos, state);
                if (created != null) { created.setLevel(this); blockEntities.put(pos, created); }
            } else existing.setBlockState(state);
        } else if (existing != null) removeBlockEntity(pos);
    }

    /** Makes the client copy of a server entity, with the same id and UUID. */
    public Entity addCopy(Entity original, boolean local) {
        Entity copy;
        if (original instanceof ServerPlayer p) copy = local ? new LocalPlayer(this, p.name(), p.m_20148_()) : new RemotePlayer(this, p.name(), p.m_20148_());
        else copy = original.getType().m_20615_(this);
        if (copy == null) return null;
        copy.setId(original.m_19879_());
        copy.setUUID(original.m_20148_());
        copy.syncFrom(original);
        originals.put(copy.m_19879_(), original);
        m_7967_(copy);
        return copy;
    }
    public void removeCopy(Entity original) {
        Entity copy = entity(original.m_19879_());
        originals.remove(original.m_19879_());
        if (copy != null) removeEntity(copy);
    }

    /** One client tick: copies take their server entity's state and tick; block entities tick. */
    public void tick() {
        for (Entity copy : allEntities()) {
            Entity original = originals.get(copy.m_19879_());
            if (original != null) copy.syncFrom(original);
            copy.tick();
            if (original != null) copy.syncFrom(original);
        }
        ServerLevel.tickBlockEntities(this);
    }
}
