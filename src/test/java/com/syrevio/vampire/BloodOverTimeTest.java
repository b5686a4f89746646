/*
 * Checks what passing server ticks do to a vampire: the Blood and DrainSeconds values in
 * VampireMod.data, health, effects and burning. Each test sets that data, or the world's day time,
 * rain and blocks, directly. It then advances the host a counted number of ticks (20 per second)
 * and reads the result. Drain timing, low-blood warnings, starvation, auto-drink and sun
 * protection are each checked at the exact tick where they change.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Job 4: what server ticks do to a vampire's blood, health and skin. */
class BloodOverTimeTest {
    /** A vampire at night with the drain counter at zero. */
    private static ServerPlayer nightVampire(String name) {
        ServerPlayer player = Host.vampire(name);
        // 14000 into the day is night, which keeps the sun out of drain tests. DrainSeconds 0
        // starts the drain count fresh, so the tick counts below are exact.
        player.m_284548_().data().dayTime = 14000;
        VampireMod.data(player).m_128405_("DrainSeconds", 0);
        return player;
    }

    private static int count(ServerPlayer player, Item item) {
        // Sums stack sizes over every slot holding the item, so split stacks count together.
        int count = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
            if (player.m_150109_().m_8020_(slot).m_150930_(item)) count += player.m_150109_().m_8020_(slot).m_41613_();
        return count;
    }

    /** Puts the fire out, runs one second and says whether the sun set the player alight. */
    private static boolean burnsInASecond(ServerPlayer player) {
        player.m_20095_();
        Host.ticks(20);
        return player.isOnFire();
    }

    @Test
    void bloodDrainsEveryThirtySecondsAndEveryFiveSecondsOfSprint() {
        ServerPlayer player = nightVampire("Drained");
        // 580 ticks is 29 seconds, one short of the 30-second drain, so blood is still 100. The
        // next 20 ticks complete second 30 and take 1.
        Host.ticks(580);
        assertEquals(100, Host.blood(player));
        Host.ticks(20);
        assertEquals(99, Host.blood(player));

        // Sprinting adds a drain every 5 seconds: after 99 ticks blood is still 99, and the 100th
        // tick takes the next point. The 30-second drain is not due, since only 5 seconds have
        // passed.
        player.m_6858_(true);
        Host.ticks(99);
        assertEquals(99, Host.blood(player));
        Host.ticks(1);
        assertEquals(98, Host.blood(player));
    }

    @Test
    void aCrimsonRelicShortensTheDrainAndCreativeStopsIt() {
        ServerPlayer player = nightVampire("Relic");
        Host.hold(player, VampireMod.CRIMSON_RELIC.get(), 1);
        // Using the relic shortens the drain to 20 seconds. After 380 ticks (19 s) blood is still
        // 100, and 400 ticks take 1.
        Host.use(player);
        Host.ticks(380);
        assertEquals(100, Host.blood(player));
        Host.ticks(20);
        assertEquals(99, Host.blood(player));

        // In creative, neither the timed drain nor the sprint drain applies across 800 ticks (40
        // s).
        player.setGameMode(GameType.CREATIVE);
        player.m_6858_(true);
        Host.ticks(800);
        assertEquals(99, Host.blood(player));
    }

    @Test
    void fallingBloodWarnsWeakensAndStarvesDownToTwoHealth() {
        ServerPlayer player = nightVampire("Starving");
        CompoundTag data = VampireMod.data(player);
        int told = player.messages.size();
        // The fall from 26 to 25 enters a lower band and warns.
        data.m_128405_("Blood", 26);
        Host.ticks(20);
        data.m_128405_("Blood", 25);
        Host.ticks(20);
        assertEquals("Your blood is low: 25/100.", Host.lastMessage(player));
        // A further drop to 11 sends no new message, and a rise to 30 is not a fall, so the count
        // stays at told + 1.
        data.m_128405_("Blood", 11);
        Host.ticks(20);
        data.m_128405_("Blood", 30);
        Host.ticks(20);
        assertEquals(told + 1, player.messages.size(), "no warning without a band falling");
        data.m_128405_("Blood", 0);
        Host.ticks(20);
        assertEquals("Out of blood (0/100)! You are weakened and slowed, and after a while you starve. Feed or drink now.",
                Host.lastMessage(player));
        assertTrue(player.m_21023_(MobEffects.f_19613_) && player.m_21023_(MobEffects.f_19597_));

        // Starvation first bites after 19 seconds at 0 blood. After 18 s health is still 2.5, the
        // 19th second takes 0.5, and health then holds at 2.0 for 10 more seconds.
        player.m_21153_(2.5F);
        Host.ticks(18 * 20);
        assertEquals(2.5F, player.m_21223_());
        Host.ticks(20);
        assertEquals(2.0F, player.m_21223_());
        Host.ticks(10 * 20);
        assertEquals(2.0F, player.m_21223_());
    }

    @Test
    void autoDrinkTakesOneBottleAtTenBloodOrLess() {
        ServerPlayer player = nightVampire("Sipper");
        // Two bottles, so one remains after a drink. glass records the glass bottles already held,
        // so the returned one shows as +1.
        player.m_150109_().m_36054_(new ItemStack(VampireMod.BOTTLE.get(), 2));
        int glass = count(player, Items.f_42590_);
        VampireMod.data(player).m_128405_("Blood", 10);
        Host.ticks(20);
        assertEquals(10, Host.blood(player), "auto-drink is off until the key turns it on");

        // Pressing the client key turns auto-drink on. 11 blood is above the threshold, so nothing
        // is drunk.
        Host.client().pressKey("key.elvynvampire.auto");
        VampireMod.data(player).m_128405_("Blood", 11);
        Host.ticks(20);
        assertEquals(11, Host.blood(player));
        VampireMod.data(player).m_128405_("Blood", 10);
        // At exactly 10 one bottle is drunk: 10 + 40 = 50.
        Host.ticks(20);
        assertEquals(50, Host.blood(player));
        assertEquals(1, count(player, VampireMod.BOTTLE.get()));
        assertEquals(glass + 1, count(player, Items.f_42590_));
        assertEquals("Auto-drink: you drank a Blood Bottle.", Host.lastMessage(player));
    }

    @Test
    void theSunBurnsUnlessRoofRainOrAWearingRingProtectsAndWaterSparesTheRing() {
        ServerPlayer player = Host.vampire("Sunlit");
        var level = player.m_284548_();
        BlockPos feet = player.m_20183_();
        assertTrue(burnsInASecond(player));

        // Stone three blocks above the feet counts as a roof.
        level.m_7731_(feet.m_7918_(0, 3, 0), Blocks.STONE.m_49966_(), 3);
        assertFalse(burnsInASecond(player), "roof");
        level.m_7731_(feet.m_7918_(0, 3, 0), Blocks.f_50016_.m_49966_(), 3);
        level.data().raining = true;
        assertFalse(burnsInASecond(player), "rain");
        level.data().raining = false;

        // A branch 1, rank 1 ring is put on by using it. worn is the equipped stack whose damage
        // is read below.
        ItemStack ring = Host.hold(player, VampireMod.DAYLIGHT_RING.get(), 1);
        ring.m_41784_().m_128405_("VrakhirRingBranch", 1);
        ring.m_41784_().m_128405_("VrakhirRingRank", 1);
        Host.use(player);
        ItemStack worn = RingEquipment.equipped(player);
        // Water shields too: the ring does not wear while the player stands in it.
        level.m_7731_(feet, Blocks.WATER.m_49966_(), 3);
        Host.ticks(5 * 20);
        level.m_7731_(feet, Blocks.f_50016_.m_49966_(), 3);
        Host.ticks(19 * 20);
        assertFalse(player.isOnFire(), "ring");
        assertEquals(0, worn.damage());
        Host.ticks(20);
        assertEquals(1, worn.damage(), "a sun-factor 2 ring wears a point per 2 x 10 sunny seconds");
    }
}
