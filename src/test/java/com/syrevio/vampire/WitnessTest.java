/*
 * Has a vampire player feed on a villager and checks who reacts. A villager that sees it panics,
 * keeps the feeder in its brain and has nearby doors shut, golems take the feeder as target and
 * anger, and the panic ends within 205 ticks. Walled, distant and sleeping villagers and an
 * invisible feeder draw no panic, and only some golems turn.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.Test;

/** Job 26: villagers and iron golems that see a feeding. */
class WitnessTest {
    /**
     * Each call spawns a fresh victim one block off along x, so a second feed adds another
     * villager.
     */
    private static void feed(ServerPlayer player) {
        Host.hold(player, VampireMod.FANGS.get(), 1);
        player.interactOn(Host.spawn(player, EntityType.VILLAGER, -1, 0), InteractionHand.MAIN_HAND);
    }

    private static boolean panics(Villager villager) { return villager.m_6274_().activity() == Activity.f_37984_; }

    @Test
    void villagersWhoSeeAFeedingPanicRememberTheFeederAndShutDoors() {
        var player = Host.vampire("Seen", 1);
        var level = player.m_284548_();
        var door = new BlockPos(1, 64, 4);
        var open = Blocks.OAK_DOOR.m_49966_().m_61124_(DoorBlock.f_52727_, true);
        level.m_7731_(door, open, 3);
        // Both door halves are written separately, the upper one with DoubleBlockHalf.UPPER, and
        // both must read closed 5 ticks after the feeding.
        level.m_7731_(door.m_7494_(), open.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        var witness = Host.spawn(player, EntityType.VILLAGER, 0, 6);
        var golem = Host.spawn(player, EntityType.IRON_GOLEM, -4, -3);
        // The checks that follow run with no tick in between, so panic, memory and golem anger are
        // all set during the interaction.
        feed(player);
        assertEquals(Activity.f_37984_, witness.m_6274_().activity());
        assertEquals(player, witness.m_6274_().memory(MemoryModuleType.f_26382_));
        assertEquals(player, golem.m_5448_());
        assertEquals(player.m_20148_(), golem.angerTarget());
        Host.ticks(5);
        assertFalse(level.m_8055_(door).m_61143_(DoorBlock.f_52727_));
        assertFalse(level.m_8055_(door.m_7494_()).m_61143_(DoorBlock.f_52727_));
        Host.ticks(200);
        assertEquals(Activity.IDLE, witness.m_6274_().activity());
        assertFalse(witness.getPersistentData().m_128441_("VrakhirFeeder"));
    }

    @Test
    void onlyAwakeVillagersInSightAndReachOfAVisibleFeederPanic() {
        var player = Host.vampire("Unseen", 1);
        var level = player.m_284548_();
        for (int x = -1; x <= 1; x++) for (int y = 64; y <= 66; y++) level.m_7731_(new BlockPos(x, y, -3), Blocks.STONE.m_49966_(), 3);
        var walled = Host.spawn(player, EntityType.VILLAGER, 0, -5);
        // The first test's witness 6 away panics and this one at 13 must not, so the reach lies
        // between those two distances.
        var far = Host.spawn(player, EntityType.VILLAGER, 0, 13);
        var asleep = Host.spawn(player, EntityType.VILLAGER, 3, 3);
        asleep.setSleepingPos(asleep.m_20183_());
        feed(player);
        assertFalse(panics(walled) || panics(far) || panics(asleep));
        var near = Host.spawn(player, EntityType.VILLAGER, 3, -1);
        // near stands 3 along x and 1 back, on this side of the wall, so it is close and unwalled;
        // invisibility alone keeps it calm.
        player.setInvisible(true);
        Host.ticks(60);
        feed(player);
        assertFalse(panics(near));
    }

    @Test
    void atMostFourGolemsThatSeeItTurnOnTheFeeder() {
        var player = Host.vampire("Golems", 1);
        var built = Host.spawn(player, EntityType.IRON_GOLEM, 4, 0);
        built.setPlayerCreated(true);
        var busy = Host.spawn(player, EntityType.IRON_GOLEM, 4, 3);
        var other = Host.spawn(player, EntityType.VILLAGER, 6, 6);
        busy.m_6710_(other);
        IronGolem[] free = new IronGolem[4];
        // Free golems stand at x -4 with z -4, -1, 2 and 5. The first three turn and the one at z
        // 5 does not, while built and busy stay as they were.
        for (int i = 0; i < 4; i++) free[i] = Host.spawn(player, EntityType.IRON_GOLEM, -4, i * 3 - 4);
        feed(player);
        assertNull(built.m_5448_());
        assertEquals(other, busy.m_5448_());
        for (int i = 0; i < 3; i++) assertEquals(player, free[i].m_5448_());
        assertNull(free[3].m_5448_());
    }
}
