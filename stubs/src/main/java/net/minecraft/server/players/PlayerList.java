// Stand-in for the host (Minecraft 1.20.1): the players on the server; joining, leaving,
// respawning and changing dimension, with the events Forge posts for each. A player who left is
// saved, and loaded again on joining.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> players() { return players; }
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    private ServerPlayer create(ServerLevel level, String name, UUID id) {
        return new ServerPlayer(server, level, name, id, advancements.computeIfAbsent(id, key -> new PlayerAdvancements()));
    }
    /** A player joins at the world spawn of the overworld, or where they were saved when they left. */
    public ServerPlayer join(String name, UUID id) {
        ServerPlayer player = create(server.m_129783_(), name, id);
        BlockPos spawn = server.spawn();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        if (saved.containsKey(id)) player.load(saved.get(id));
        players.add(player);
        server.m_129783_().m_7967_(player);
        server.connected(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        saved.put(player.m_20148_(), player.save(new CompoundTag()));
        player.m_9236_().removeEntity(player);
        players.remove(player);
        server.disconnected(player);
    }
    /** A new player entity takes the place of the old one at the spawn; the mod hears Clone then the respawn. */
    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = create(level, old.name(), old.m_20148_());
        player.setGameMode(old.f_8941_.m_9290_());
        if (!wasDeath) for (int i = 0; i < old.m_150109_().m_6643_(); i++) player.m_150109_().m_6836_(i, old.m_150109_().m_8020_(i));
        BlockPos spawn = server.spawn();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        old.m_9236_().removeEntity(old);
        players.set(players.indexOf(old), player);
        level.m_7967_(player);
        server.connected(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
    /** Moves the player to another level, unless EntityTravelToDimensionEvent is canceled. */
    public boolean changeDimension(ServerPlayer player, ServerLevel to, double x, double y, double z) {
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(player, to.m_46472_()))) return false;
        ServerLevel from = player.m_284548_();
        from.removeEntity(player);
        player.m_7678_(x, y, z, player.m_146908_(), player.m_146909_());
        to.m_7967_(player);
        server.connected(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from.m_46472_(), to.m_46472_()));
        return true;
    }
}
