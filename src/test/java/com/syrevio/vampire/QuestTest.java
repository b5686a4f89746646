/*
 * Exercises clan quests end to end. Feedings and a hunter kill add entries to a per-clan Targets
 * list kept in ClanQuests.state. A claim sent over VampireNetwork pays bottles, BloodXp and
 * reputation, and the client quest screen mirrors the state it receives. The server accepts a
 * quest request at most once per five ticks, so each claim here is preceded by Host.ticks(5).
 * claimWithFullProgress writes three made-up targets straight into the state, skipping the
 * feedings. A claim starts a wait, which the relic test passes by adding 24000 to game time.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

/** Job 24: clan quests credited by clan, claimed on the quest screen, the relic and the wait. */
class QuestTest {
    private static ServerPlayer member(String name, int clan) {
        var player = Host.vampire(name);
        player.m_284548_().data().dayTime = 14000;
        VampireMod.data(player).m_128405_("Clan", clan);
        return player;
    }

    private static int count(ServerPlayer player, Item item) {
        // Sums the counts of every matching stack in the main inventory list, so split stacks
        // count together.
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(s -> s.m_41613_()).sum();
    }

    /**
     * Progress is the size of the Targets list. Type 8 is the NBT string tag, matching the
     * StringTag entries the tests write.
     */
    private static int progress(ServerPlayer player, int clan) { return ClanQuests.state(player, clan).m_128437_("Targets", 8).size(); }

    /** Progress 3 of distinct made-up targets, and a claim sent after the five-tick debounce. */
    private static void claimWithFullProgress(ServerPlayer player, int clan) {
        ListTag targets = new ListTag();
        // Three different strings, because the quest counts distinct targets.
        for (int i = 0; i < 3; i++) targets.add(StringTag.m_129297_("target" + i));
        ClanQuests.state(player, clan).m_128365_("Targets", targets);
        Host.ticks(5);
        VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.QuestRequest(true));
    }

    @Test
    void threeFeedingsThenAClaimOnTheQuestScreen() {
        var player = member("Quester", 2);
        // Villagers at x offsets -1, 0 and 1 give three distinct targets, which fills the quest.
        for (int i = 0; i < 3; i++) Host.feed(player, Host.spawn(player, EntityType.VILLAGER, 1, i - 1));
        int xp = VampireMod.data(player).m_128451_("BloodXp");
        var mc = Host.client();
        mc.pressKey("key.elvynvampire.menu");
        mc.tick();
        Host.click("society.elvynvampire.title");
        Host.click("quest.elvynvampire.title");
        // Before the claim the screen state holds clan 2 with 3 targets. After it, progress is 0
        // and the next two fields become 10 and 24000.
        assertEquals(new VampireNetwork.QuestState(2, 3, 0, 0, false), ClanQuestScreen.state);
        Host.ticks(5);
        Host.click("quest.elvynvampire.claim");
        assertEquals("Quest reward claimed.", Host.lastMessage(player));
        assertEquals(2, count(player, VampireMod.BOTTLE.get()));
        // The claim adds 40 BloodXp on top of whatever the feedings earned.
        assertEquals(xp + 40, VampireMod.data(player).m_128451_("BloodXp"));
        assertEquals(new VampireNetwork.QuestState(2, 0, 10, 24000, false), ClanQuestScreen.state);
    }

    @Test
    void creditsFollowTheClan() {
        var night = member("Night", 1);
        var watcher = Host.spawn(night, EntityType.VILLAGER, -3, 0);
        // With a villager watching, feeding on the bat earns the Night clan nothing.
        Host.feed(night, Host.spawn(night, EntityType.f_20549_, 1, 0));
        assertEquals(0, progress(night, 1));
        watcher.m_146870_();
        var bat = Host.spawn(night, EntityType.f_20549_, 1, 0);
        Host.feed(night, bat);
        // Feeding twice on the same bat counts once, so the progress is 1, not 2.
        Host.feed(night, bat);
        assertEquals(1, progress(night, 1));
        var crimson = member("Crimson", 3);
        // Clan 3 gets nothing from feeding on a villager. Killing a hunter left at 0.5 health does
        // count.
        Host.feed(crimson, Host.spawn(crimson, EntityType.VILLAGER, 1, 0));
        assertEquals(0, progress(crimson, 3));
        var hunter = Host.spawn(crimson, VampireEntities.HUNTER.get(), 1, 0);
        hunter.m_21153_(0.5F);
        crimson.attack(hunter);
        assertEquals(1, progress(crimson, 3));
        var clanless = member("Clanless", 0);
        Host.feed(clanless, Host.spawn(clanless, EntityType.VILLAGER, 1, 0));
        // Clan 0 belongs to no clan, so none of the three clan lists gains anything.
        for (int clan = 1; clan <= 3; clan++) assertEquals(0, progress(clanless, clan));
    }

    @Test
    void theRelicComesOnceAtThirtyAndEachClaimWaitsADay() {
        var player = member("Relic", 1);
        Host.ticks(5);
        VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.QuestRequest(true));
        // A claim with empty progress is refused.
        assertEquals("The quest is not ready to claim.", Host.lastMessage(player));
        // Starting at Rep 20, the 10 a claim grants brings reputation to 30, where the relic is
        // given.
        ClanQuests.state(player, 1).m_128405_("Rep", 20);
        claimWithFullProgress(player, 1);
        assertEquals(1, count(player, VampireMod.NIGHT_RELIC.get()));
        assertEquals("Night Clan Relic", player.m_150109_().f_35974_.stream()
                .filter(s -> s.m_150930_(VampireMod.NIGHT_RELIC.get())).findFirst().orElseThrow().m_41786_().getString());
        claimWithFullProgress(player, 1);
        assertEquals("The quest is not ready to claim.", Host.lastMessage(player));
        // Adding 24000 to game time passes the wait.
        player.m_284548_().data().gameTime += 24000;
        claimWithFullProgress(player, 1);
        assertEquals("Quest reward claimed.", Host.lastMessage(player));
        assertEquals(40, ClanQuests.state(player, 1).m_128451_("Rep"));
        // Rep 40 shows this claim paid out, yet the relic count stays at 1.
        assertEquals(1, count(player, VampireMod.NIGHT_RELIC.get()));
    }
}
