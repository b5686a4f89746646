// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: its player (if any), permission level, and where feedback goes. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;
    private final CommandSource output;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission, CommandSource output) {
        this.server = server; this.player = player; this.permission = permission; this.output = output;
    }
    public MinecraftServer getServer() { return server; }
    public ServerPlayer player() { return player; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    public boolean m_6761_(int level) { return permission >= level; }
    /**
     * Broadcast is ignored. Minecraft then also tells operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { output.m_213846_(message.get()); }
    /**
     * The message is sent unstyled. Minecraft colours failure messages red.
     */
    public void sendFailure(Component message) { output.m_213846_(message); }
}
