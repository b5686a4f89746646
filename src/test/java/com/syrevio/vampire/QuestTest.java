package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

/** Job 24: clan quests credited by clan, claimed on the quest screen, the relic and the wait. */
class QuestTest {
    private static void press(String key) {
        var mc = Host.client();
        mc.renderFrame(0, 0, 0);
        String text = Component.m_237115_(key).getString();
        var button = mc.f_91080_.widgets().stream().filter(w -> w.m_6035_().getString().startsWith(text)).findFirst().orElseThrow();
        mc.click(button.m_252754_() + 1, button.m_252907_() + 1);
    }

    private static <T extends LivingEntity> T spawn(ServerPlayer player, EntityType<T> type, double dx, double dz) {
        T mob = type.m_20615_(player.m_9236_());
        mob.m_7678_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz, 0, 0);
        player.m_9236_().m_7967_(mob);
        return mob;
    }

    private static void feed(ServerPlayer player, LivingEntity target) {
        Host.hold(player, VampireMod.FANGS.get(), 1);
        player.interactOn(target, InteractionHand.MAIN_HAND);
        Host.ticks(60);
    }

    private static ServerPlayer member(String name, int clan) {
        var player = Host.vampire(name);
        player.m_284548_().data().dayTime = 14000;
        VampireMod.data(player).m_128405_("Clan", clan);
        return player;
    }

    private static int count(ServerPlayer player, Item item) {
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(s -> s.m_41613_()).sum();
    }

    private static int progress(ServerPlayer player, int clan) { return ClanQuests.state(player, clan).m_128437_("Targets", 8).size(); }

    /** Progress 3 of distinct made-up targets, and a claim sent after the five-tick debounce. */
    private static void claimWithFullProgress(ServerPlayer player, int clan) {
        ListTag targets = new ListTag();
        for (int i = 0; i < 3; i++) targets.add(StringTag.m_129297_("target" + i));
        ClanQuests.state(player, clan).m_128365_("Targets", targets);
        Host.ticks(5);
        VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.QuestRequest(true));
    }

    @Test
    void threeFeedingsThenAClaimOnTheQuestScreen() {
        var player = member("Quester", 2);
        for (int i = 0; i < 3; i++) feed(player, spawn(player, EntityType.VILLAGER, 1, i - 1));
        int xp = VampireMod.data(player).m_128451_("BloodXp");
        var mc = Host.client();
        mc.pressKey("key.elvynvampire.menu");
        mc.tick();
        press("society.elvynvampire.title");
        press("quest.elvynvampire.title");
        assertEquals(new VampireNetwork.QuestState(2, 3, 0, 0, false), ClanQuestScreen.state);
        Host.ticks(5);
        press("quest.elvynvampire.claim");
        assertEquals("Quest reward claimed.", Host.lastMessage(player));
        assertEquals(2, count(player, VampireMod.BOTTLE.get()));
        assertEquals(xp + 40, VampireMod.data(player).m_128451_("BloodXp"));
        assertEquals(new VampireNetwork.QuestState(2, 0, 10, 24000, false), ClanQuestScreen.state);
    }

    @Test
    void creditsFollowTheClan() {
        var night = member("Night", 1);
        var watcher = spawn(night, EntityType.VILLAGER, -3, 0);
        feed(night, spawn(night, EntityType.f_20549_, 1, 0));
        assertEquals(0, progress(night, 1));
        watcher.m_146870_();
        var bat = spawn(night, EntityType.f_20549_, 1, 0);
        feed(night, bat);
        feed(night, bat);
        assertEquals(1, progress(night, 1));
        var crimson = member("Crimson", 3);
        feed(crimson, spawn(crimson, EntityType.VILLAGER, 1, 0));
        assertEquals(0, progress(crimson, 3));
        var hunter = spawn(crimson, VampireEntities.HUNTER.get(), 1, 0);
        hunter.m_21153_(0.5F);
        crimson.attack(hunter);
        assertEquals(1, progress(crimson, 3));
        var clanless = member("Clanless", 0);
        feed(clanless, spawn(clanless, EntityType.VILLAGER, 1, 0));
        for (int clan = 1; clan <= 3; clan++) assertEquals(0, progress(clanless, clan));
    }

    @Test
    void theRelicComesOnceAtThirtyAndEachClaimWaitsADay() {
        var player = member("Relic", 1);
        Host.ticks(5);
        VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.QuestRequest(true));
        assertEquals("The quest is not ready to claim.", Host.lastMessage(player));
        ClanQuests.state(player, 1).m_128405_("Rep", 20);
        claimWithFullProgress(player, 1);
        assertEquals(1, count(player, VampireMod.NIGHT_RELIC.get()));
        assertEquals("Night Clan Relic", player.m_150109_().f_35974_.stream()
                .filter(s -> s.m_150930_(VampireMod.NIGHT_RELIC.get())).findFirst().orElseThrow().m_41786_().getString());
        claimWithFullProgress(player, 1);
        assertEquals("The quest is not ready to claim.", Host.lastMessage(player));
        player.m_284548_().data().gameTime += 24000;
        claimWithFullProgress(player, 1);
        assertEquals("Quest reward claimed.", Host.lastMessage(player));
        assertEquals(40, ClanQuests.state(player, 1).m_128451_("Rep"));
        assertEquals(1, count(player, VampireMod.NIGHT_RELIC.get()));
    }
}
