// Stand-in for the host (Minecraft 1.20.1): the integrated server of single player. It holds an
// overworld and a nether on the flat stand-in terrain, the players, the commands, and ticks it all.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules rules = new GameRules();
    private final PlayerList playerList = new PlayerList(this);
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Set<UUID> operators = new HashSet<>();
    private boolean pvp = true;

    public MinecraftServer() {
        // Only an overworld and a nether exist here, each with surface 63; the real server also
        // has the end.
        levels.put(Level.f_46428_, new ServerLevel(this, new Level.Data(rules, 63), Level.f_46428_, new DimensionType(true, true)));
        levels.put(Level.NETHER, new ServerLevel(this, new Level.Data(rules, 63), Level.NETHER, new DimensionType(false, false)));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel level(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public boolean m_129799_() { return pvp; }
    public void setPvpAllowed(boolean allowed) { pvp = allowed; }
    public GameRules gameRules() { return rules; }
    public void setDifficulty(Difficulty difficulty) { for (ServerLevel level : levels.values()) level.data().difficulty = difficulty; }
    public void setOperator(ServerPlayer player, boolean op) { if (op) operators.add(player.m_20148_()); else operators.remove(player.m_20148_()); }
    /**
     * The spawn is always the column at x 0, z 0 just above the overworld surface, unlike the real
     * server's stored world spawn.
     */
    public BlockPos spawn() { return new BlockPos(0, m_129783_().data().surface + 1, 0); }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Runs a command typed by the player (without the slash); feedback and errors go to the player. */
    public int runCommand(ServerPlayer player, String command) {
        CommandSourceStack source = new CommandSourceStack(this, player, operators.contains(player.m_20148_()) ? 4 : 0, player::m_213846_);
        try {
            // Only syntax errors are caught; any other exception from a command reaches the
            // caller, while the real server reports it to the source as a failed command.
            return commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    public void stop() {
        for (ServerPlayer player : List.copyOf(playerList.players())) playerList.remove(player);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /** Hooks through which the local client follows this server's changes. */
    public void connected(ServerPlayer player) { Minecraft.m_91087_().playerConnected(player); }
    public void disconnected(ServerPlayer player) { Minecraft.m_91087_().playerDisconnected(player); }
    public void blockChanged(ServerLevel level, BlockPos pos) { Minecraft.m_91087_().blockChanged(level, pos); }
    public void startSeeing(ServerPlayer player, Entity entity) { Minecraft.m_91087_().startSeeing(player, entity); }
    public void stopSeeing(ServerPlayer player, Entity entity) { Minecraft.m_91087_().stopSeeing(player, entity); }
}
