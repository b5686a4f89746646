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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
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

    /** A vampire of the given level at night (no sun burn), not burning, with full blood. */
    static ServerPlayer vampire(String name, int level) {
        ServerPlayer player = vampire(name);
        player.m_284548_().data().dayTime = 18000;
        player.m_20095_();
        VampireMod.data(player).m_128405_("BloodXp", VampireProgression.threshold(level));
        ticks(1);
        return player;
    }

    static int blood(ServerPlayer player) { return VampireMod.data(player).m_128451_("Blood"); }

    /** How many of the item the player carries. */
    static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
            if (player.m_150109_().m_8020_(i).m_150930_(item)) n += player.m_150109_().m_8020_(i).m_41613_();
        return n;
    }

    static <T extends LivingEntity> T spawn(ServerPlayer player, EntityType<T> type, double dx, double dz) {
        T mob = type.m_20615_(player.m_9236_());
        mob.m_7678_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz, 0, 0);
        player.m_9236_().m_7967_(mob);
        return mob;
    }

    /** Feeds on the target with the fangs, then waits out the feeding cooldown. */
    static void feed(ServerPlayer player, LivingEntity target) {
        hold(player, VampireMod.FANGS.get(), 1);
        player.interactOn(target, InteractionHand.MAIN_HAND);
        ticks(60);
    }

    /** Presses a power key (key.elvynvampire.<name>) and runs the tick that sends it. */
    static void power(String name) {
        client().pressKey("key.elvynvampire." + name);
        ticks(1);
    }

    /** Clicks the button of the open screen whose label starts with the text of the key. */
    static void click(String key) {
        Minecraft mc = client();
        mc.renderFrame(0, 0, 0);
        String text = Component.m_237115_(key).getString();
        var button = mc.f_91080_.widgets().stream().filter(w -> w.m_6035_().getString().startsWith(text)).findFirst().orElseThrow();
        mc.click(button.m_252754_() + 1, button.m_252907_() + 1);
    }

    /** The text of the last thing the player was told. */
    static String lastMessage(ServerPlayer player) {
        Component last = player.messages.get(player.messages.size() - 1);
        return last.getString();
    }
}
