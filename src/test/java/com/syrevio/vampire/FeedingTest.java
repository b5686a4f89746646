/*
 * Tests feeding for a vampire through the fangs item and the feed key: what one feed takes and
 * gives, the reach, sight and cooldown rules, refusals for humans and forbidden targets, and
 * talent and clan bonuses. A target's remaining blood is the SyrevioBloodDrops persistent value,
 * counted as 3 when absent, and each feed takes one drop, so the third feed kills. The helpers
 * place prey in front of the player, read drops, press the feed key for one tick, and make a
 * night-time vampire holding fangs.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Job 3: a vampire feeds with the fangs or the feed key. */
class FeedingTest {
    /** Puts the living entity dz blocks in front of the player (who looks along +z). */
    private static <T extends LivingEntity> T place(ServerPlayer player, T entity, double dz) {
        // Yaw 180 turns the entity back toward the player, who looks along +z.
        entity.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_() + dz, 180, 0);
        player.m_284548_().m_7967_(entity);
        return entity;
    }

    private static Villager villager(ServerPlayer player, double dz) {
        return place(player, EntityType.VILLAGER.m_20615_(player.m_284548_()), dz);
    }

    private static int drops(LivingEntity target) {
        // An entity never fed on has no drops value yet, so it counts as full at 3.
        return target.getPersistentData().m_128441_("SyrevioBloodDrops") ? target.getPersistentData().m_128451_("SyrevioBloodDrops") : 3;
    }

    private static void feedKey() {
        Host.client().pressKey("key.elvynvampire.feed");
        Host.ticks(1);
    }

    private static ServerPlayer fangedVampire(String name) {
        ServerPlayer player = Host.vampire(name);
        player.m_284548_().data().dayTime = 14000;
        Host.hold(player, VampireMod.FANGS.get(), 1);
        return player;
    }

    @Test
    void fangsAndTheFeedKeyTakeThreeDropsAndTheLastKills() {
        ServerPlayer player = fangedVampire("Feeder");
        CompoundTag data = VampireMod.data(player);
        data.m_128405_("Blood", 40);
        Villager villager = villager(player, 2);
        // Sounds and particles are cleared so the checks below see only those from this feed.
        player.m_284548_().sounds.clear();
        player.m_284548_().particles.clear();

        // One feed from 40 blood takes one drop, gives 20 Blood XP, raises Blood by 20 to 60 and
        // sets a 60-tick cooldown.
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        assertEquals(2, drops(villager));
        assertEquals(20, data.m_128451_("BloodXp"));
        assertEquals(60, data.m_128451_("Blood"));
        assertEquals(60, data.m_128451_("FeedCooldown"));
        assertEquals("You fed.", Host.lastMessage(player));
        assertTrue(player.m_284548_().sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11911_));
        // The dust particle's z equals the villager's, so the effect appears at the prey.
        assertTrue(player.m_284548_().particles.stream().anyMatch(p -> p.type() instanceof DustParticleOptions && p.z() == villager.m_20189_()));
        // After a tick the client's HUD snapshot shows the target, its 2 drops and the 60 blood.
        Host.ticks(1);
        assertEquals(villager.m_19879_(), VampireHud.snapshot.targetId());
        assertEquals(2, VampireHud.snapshot.drops());
        assertEquals(60, VampireHud.snapshot.blood());

        // Waiting out the 60-tick cooldown before each key press lets the second and third feeds
        // through.
        Host.ticks(60);
        feedKey();
        assertEquals(1, drops(villager));
        Host.ticks(60);
        feedKey();
        // Three feeds of 20 give 60 XP and take blood from 40 to 100.
        assertFalse(villager.m_6084_());
        assertEquals(60, data.m_128451_("BloodXp"));
        assertEquals(100, data.m_128451_("Blood"));
    }

    @Test
    void feedingIsRefusedToHumansAndOnForbiddenTargets() {
        ServerPlayer human = Host.world("Human");
        Host.hold(human, VampireMod.FANGS.get(), 1);
        human.interactOn(villager(human, 2), InteractionHand.MAIN_HAND);
        assertEquals("You are not a vampire.", Host.lastMessage(human));
        feedKey();
        // The fangs refusal and the key refusal make two messages, so the key sent its own.
        assertEquals(2, human.messages.size(), "the key refuses a human too");

        ServerPlayer vampire = fangedVampire("Picky");
        ServerPlayer victim = place(vampire, Host.server().m_6846_().join("Victim", UUID.randomUUID()), 2);
        // A vampire mob placed behind the player is not a valid meal.
        LivingEntity mob = place(vampire, VampireEntities.VAMPIRE.get().m_20615_(vampire.m_284548_()), -2);
        vampire.interactOn(mob, InteractionHand.MAIN_HAND);
        assertEquals("You cannot feed on that.", Host.lastMessage(vampire));
        // Four refusals follow: the vampire mob, a player in creative mode, a player marked as a
        // vampire, and any player while PvP is off; the victim keeps all 3 drops.
        victim.setGameMode(GameType.CREATIVE);
        vampire.interactOn(victim, InteractionHand.MAIN_HAND);
        victim.setGameMode(GameType.SURVIVAL);
        VampireMod.data(victim).m_128379_("Vampire", true);
        vampire.interactOn(victim, InteractionHand.MAIN_HAND);
        VampireMod.data(victim).m_128379_("Vampire", false);
        Host.server().setPvpAllowed(false);
        vampire.interactOn(victim, InteractionHand.MAIN_HAND);
        assertEquals(3, drops(victim));
        assertEquals(4, vampire.messages.stream().filter(m -> m.getString().equals("You cannot feed on that.")).count());

        Host.server().setPvpAllowed(true);
        // With PvP back on the feed succeeds and the victim is told how many drops remain.
        vampire.interactOn(victim, InteractionHand.MAIN_HAND);
        assertEquals("A vampire fed on you. Drops of blood left: 2", Host.lastMessage(victim));
    }

    @Test
    void feedingNeedsReachSightAndNoCooldown() {
        ServerPlayer player = fangedVampire("Reach");
        // Its box is within the 3-block ray, its feet are not within 3 blocks.
        Villager far = villager(player, 3.2);
        player.interactOn(far, InteractionHand.MAIN_HAND);
        feedKey();
        assertEquals(3, drops(far));
        assertEquals("No prey in reach.", Host.lastMessage(player));

        far.m_146870_();
        Villager walled = villager(player, 2);
        // A stone block one up and one ahead blocks the line of sight, so the key takes nothing;
        // the block is replaced afterwards so the next feed can reach.
        player.m_284548_().m_7731_(player.m_20183_().m_7918_(0, 1, 1), Blocks.STONE.m_49966_(), 3);
        feedKey();
        assertEquals(3, drops(walled));
        player.m_284548_().m_7731_(player.m_20183_().m_7918_(0, 1, 1), Blocks.f_50016_.m_49966_(), 3);

        player.interactOn(walled, InteractionHand.MAIN_HAND);
        // The first use feeds; the message count taken after it shows that the second use and the
        // key press during the cooldown add nothing.
        int told = player.messages.size();
        player.interactOn(walled, InteractionHand.MAIN_HAND);
        feedKey();
        assertEquals(2, drops(walled), "no second feed during the cooldown");
        assertEquals(told, player.messages.size(), "the cooldown is silent");
    }

    @Test
    void feedingBloodCountsTalentAndClanAndALevelUpIsAnnounced() {
        ServerPlayer player = fangedVampire("Gorged");
        CompoundTag data = VampireMod.data(player);
        data.m_128405_("Blood", 50);
        data.m_128405_("BloodXp", 90);
        // Bit 10 of TalentRanks and clan 3 change the blood gained, giving 22 + 4 where a plain
        // villager feed gives 20.
        data.m_128405_("TalentRanks", 1 << 10);
        data.m_128405_("Clan", 3);
        player.interactOn(villager(player, 2), InteractionHand.MAIN_HAND);
        assertEquals(50 + 22 + 4, data.m_128451_("Blood"));
        // Starting from 90 Blood XP, this one feed reaches level 2, which the chat announces.
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Vampire level 2 reached!")));
    }
}
