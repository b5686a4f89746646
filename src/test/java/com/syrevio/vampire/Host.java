package com.syrevio.vampire;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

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
}
