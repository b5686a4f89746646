package com.syrevio.vampire;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The stand-in host shared by the tests: the mod loads once per JVM, each test opens a fresh world. */
final class Host {
    private static Minecraft minecraft;

    static synchronized Minecraft client() {
        if (minecraft == null) {
            try {
                minecraft = Minecraft.start(Files.createTempDirectory("elvynvampire-test"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return minecraft;
    }

    /** A new world with the local player joined and one tick run. */
    static ServerPlayer world(String name) {
        Minecraft mc = client();
        mc.openWorld();
        ServerPlayer player = mc.join(name);
        mc.tick();
        return player;
    }

    static MinecraftServer server() { return client().server(); }

    static void ticks(int count) { client().runTicks(count); }

    /** Puts the stack in the player's main hand. */
    static ItemStack hold(ServerPlayer player, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Right-clicks with the held item and, for a drink, keeps holding until it is used up. */
    static InteractionResult use(ServerPlayer player) {
        InteractionResult result = player.useItem(InteractionHand.MAIN_HAND);
        while (player.m_6117_()) ticks(1);
        return result;
    }

    /** The player dies and respawns; the new player entity is returned. */
    static ServerPlayer dieAndRespawn(ServerPlayer player) {
        player.m_6469_(player.m_269291_().genericKill(), Float.MAX_VALUE);
        return server().m_6846_().respawn(player, true);
    }

    /** Turned the way a player turns: vampire blood, death, respawn, a blood bottle. */
    static ServerPlayer vampire(String name) {
        ServerPlayer player = world(name);
        hold(player, VampireMod.BLOOD.get(), 1);
        use(player);
        player = dieAndRespawn(player);
        hold(player, VampireMod.BOTTLE.get(), 1);
        use(player);
        return player;
    }

    /** The text of the last thing the player was told. */
    static String lastMessage(ServerPlayer player) {
        Component last = player.messages.get(player.messages.size() - 1);
        return last.getString();
    }
}
