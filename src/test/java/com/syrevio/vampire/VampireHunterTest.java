/*
 * Spawns vampire hunters beside a player from the test Host and checks, tick by tick, several
 * behaviours: night shots at vampires, how rank and elite role set health, gear and name, the
 * stake elite's shield-then-strike timing, whom they target, and how a camp raises its alarm.
 * Timed checks first loop until telegraphs counts a new tell sound. They then step exact tick
 * counts, so an action one tick early or late fails.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Job 30: vampire hunters, their ranks, gear, shots, strikes and camp watch. */
class VampireHunterTest {
    /**
     * A negative rank skips preparePatrol and a role of 0 or less skips prepareElite, which leaves
     * both to the entity itself, as the unprepared hunter in ranksSetHealthGearStyleAndName needs.
     * dx and dz offset from the player while y stays the player's.
     */
    private static VampireHunterEntity hunter(ServerPlayer near, double dx, double dz, int rank, int role) {
        VampireHunterEntity hunter = VampireEntities.HUNTER.get().m_20615_(near.m_9236_());
        hunter.m_7678_(near.m_20185_() + dx, near.m_20186_(), near.m_20189_() + dz, 0, 0);
        if (rank >= 0) hunter.preparePatrol(rank);
        if (role > 0) hunter.prepareElite(role);
        near.m_9236_().m_7967_(hunter);
        return hunter;
    }

    /**
     * The recorded sounds carry over from earlier ticks, so a caller that may already have heard a
     * tell compares against a saved count rather than zero.
     */
    private static long telegraphs(ServerPlayer player) {
        return player.m_9236_().sounds.stream().filter(s -> s.sound() == SoundEvents.f_11843_).count();
    }

    @Test
    void crossbowHunterTelegraphsThenShootsSilverArrowsAtVampires() {
        ServerPlayer player = Host.world("Witness");
        player.m_284548_().data().dayTime = 14000;
        // Rank 1 with role 2 is the pairing that ranksSetHealthGearStyleAndName shows holding the
        // hunter crossbow.
        VampireHunterEntity hunter = hunter(player, 0, 30, 1, 2);
        VampireEntity vampire = VampireEntities.VAMPIRE.get().m_20615_(player.m_9236_());
        vampire.m_7678_(0.5, 64, 42.5, 0, 0);
        player.m_9236_().m_7967_(vampire);
        vampire.m_6710_(hunter);
        for (int t = 0; t < 200 && telegraphs(player) == 0; t++) Host.ticks(1);
        assertSame(vampire, hunter.m_5448_());
        // The loop above stops on the tick of the tell. No silver arrow may exist 19 ticks later,
        // and one owned by this hunter must exist on the 20th.
        Host.ticks(19);
        assertFalse(player.m_9236_().allEntities().stream().anyMatch(e -> e instanceof SilverArrowEntity));
        Host.ticks(1);
        assertTrue(player.m_9236_().allEntities().stream().anyMatch(e -> e instanceof SilverArrowEntity a && a.getOwner() == hunter));
    }

    @Test
    void ranksSetHealthGearStyleAndName() {
        ServerPlayer player = Host.world("Tailor");
        List<VampireHunterEntity> hunters = List.of(hunter(player, 40, 0, 0, 0), hunter(player, 40, 4, 1, 2), hunter(player, 40, 8, 2, 1));
        hunters.forEach(h -> h.setHunterStyle(5));
        // Rank -1 and role 0 leave this hunter unprepared, so the last assertion only checks that
        // its own roll gives an elite role exactly when it has a rank.
        VampireHunterEntity rolled = hunter(player, 40, 12, -1, 0);
        Host.ticks(1);
        assertEquals(List.of(48F, 60F, 80F), hunters.stream().map(LivingEntity::m_21233_).toList());
        for (VampireHunterEntity h : hunters) {
            assertEquals(2, HunterClothing.style(h.m_6844_(EquipmentSlot.CHEST)));
            assertEquals(h.hunterRank() >= 1, !h.m_6844_(EquipmentSlot.LEGS).m_41619_());
            assertEquals(h.hunterRank() >= 2, !h.m_6844_(EquipmentSlot.HEAD).m_41619_());
        }
        assertTrue(hunters.get(0).m_21205_().m_150930_(VampireMod.WOODEN_STAKE.get()));
        assertTrue(hunters.get(1).m_21205_().m_150930_(VampireMod.HUNTER_CROSSBOW.get()));
        assertTrue(hunters.get(2).m_21206_().m_150930_(Items.f_42740_));
        // Role 1 shows as Stake in the name and is the stake elite of the shield test, while role
        // 2 is the crossbow role.
        assertEquals("Master Vampire Hunter (Elite, Stake)", hunters.get(2).m_5446_().getString());
        assertEquals(rolled.hunterRank() > 0, rolled.eliteRole() > 0);
    }

    @Test
    void stakeEliteRaisesItsShieldAndStrikesAfterTheTell() {
        ServerPlayer player = Host.vampire("Staked");
        player.m_284548_().data().dayTime = 14000;
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        player.m_21153_(1000);
        VampireHunterEntity hunter = hunter(player, 6, 0, 2, 1);
        hunter.m_6710_(player);
        Host.ticks(2);
        assertTrue(hunter.m_6117_(), "shield up");
        // A tell may already have sounded in the first two ticks, so the loop waits for the count
        // to rise past this value.
        long before = telegraphs(player);
        for (int t = 0; t < 100 && telegraphs(player) == before; t++) Host.ticks(1);
        assertFalse(hunter.m_6117_(), "shield down for the strike");
        float health = player.m_21223_();
        // The strike lands on the 16th tick after the tell: health is unchanged through 15 ticks
        // and lower after one more.
        Host.ticks(15);
        assertEquals(health, player.m_21223_());
        Host.ticks(1);
        assertTrue(player.m_21223_() < health);
    }

    @Test
    void huntersTargetVampirePlayersOnlyAndCrossbowsBackAway() {
        ServerPlayer human = Host.world("Human");
        VampireHunterEntity hunter = hunter(human, 3, 0, 1, 2);
        Host.ticks(100);
        assertNull(hunter.m_5448_());
        ServerPlayer vampire = Host.vampire("Fanged");
        hunter = hunter(vampire, 3, 0, 1, 2);
        for (int t = 0; t < 200 && hunter.m_5448_() == null; t++) Host.ticks(1);
        assertSame(vampire, hunter.m_5448_());
        Host.ticks(20);
        assertTrue(hunter.m_20280_(vampire) > 16, "backed off to " + hunter.m_20182_());
    }

    @Test
    void campHuntersGrowSuspiciousThenRaiseTheAlarm() {
        ServerPlayer player = Host.vampire("Lurker");
        player.m_284548_().data().dayTime = 14000;
        // A wall hides the other two from the player; the watcher stands in a nook in front of it.
        for (int y = 64; y <= 65; y++) {
            for (int x = -10; x <= 10; x++) player.m_9236_().m_7731_(new BlockPos(x, y, 3), Blocks.STONE.m_49966_(), 3);
            for (int z = 1; z <= 2; z++) for (int x : new int[] {-1, 1}) player.m_9236_().m_7731_(new BlockPos(x, y, z), Blocks.STONE.m_49966_(), 3);
        }
        VampireHunterEntity watcher = hunter(player, 0, 2, 0, 0), ally = hunter(player, 3, 6, 0, 0), stranger = hunter(player, -3, 6, 0, 0);
        // The watcher's own position, packed by m_121878_, is the camp key. Ally shares it, while
        // stranger gets camp + 1, a value that merely differs.
        long camp = watcher.m_20183_().m_121878_();
        watcher.getPersistentData().m_128356_("VrakhirCampHome", camp);
        ally.getPersistentData().m_128356_("VrakhirCampHome", camp);
        stranger.getPersistentData().m_128356_("VrakhirCampHome", camp + 1);
        Host.ticks(30);
        assertNull(watcher.m_5448_());
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("A hunter is growing suspicious of you: 30/100")));
        // Fifty-five ticks in, the alarm reaches ally, hidden behind the wall but sharing the key.
        // It does not reach stranger, equally hidden but keyed to another camp.
        Host.ticks(25);
        assertEquals("A hunter has raised the alarm!", Host.lastMessage(player));
        assertSame(player, watcher.m_5448_());
        assertSame(player, ally.m_5448_());
        assertNull(stranger.m_5448_());
    }
}
