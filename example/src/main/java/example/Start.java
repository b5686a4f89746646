package example;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The host's part and no more: loads the mod with the stand-in, lets a player join the overworld,
 * runs a few ticks and /vrakhir status, and prints what the player is told.
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        Path gameDir = Files.createTempDirectory("elvynvampire-start");
        Minecraft minecraft = Minecraft.start(gameDir);
        minecraft.openWorld();
        ServerPlayer player = minecraft.join("Alex");
        minecraft.runTicks(20);
        minecraft.server().runCommand(player, "vrakhir status");
        for (Component message : player.messages) System.out.println(message.getString());
        minecraft.closeWorld();
    }
}
