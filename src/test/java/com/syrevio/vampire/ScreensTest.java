/*
 * Opens each of the mod's client screens in the host, reads the texts of rendered frames, finds
 * buttons by label prefix and clicks or hovers over them. It then checks the effect: a message, a
 * saved config value, player data or entity state. vampire builds a vampire at night at a chosen
 * level and runs 200 ticks first. button, click and hover share one lookup over the current
 * screen's widgets. click presses two pixels inside the button's corner and ticks once. Screens
 * reached from the power menu must come back to the same menu object, not a new one.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 38: every screen opens, shows its state and acts, clicked through the host. */
class ScreensTest {
    private static final Minecraft MC = Host.client();

    /** A vampire of the given level, at night, once the turning death's disguise lock is over. */
    private static ServerPlayer vampire(String name, int level) {
        ServerPlayer player = Host.vampire(name);
        Host.server().m_129783_().data().dayTime = 14000;
        // Setting BloodXp to threshold(level) puts the player exactly at that level.
        VampireMod.data(player).m_128405_("BloodXp", VampireProgression.threshold(level));
        Host.ticks(200);
        return player;
    }

    private static List<String> texts() { return MC.renderFrame(0, 0, 0).texts(); }

    /** What a frame shows with the mouse over the button. */
    private static List<String> hover(String label) {
        AbstractWidget button = button(label);
        // The +2 offsets put the pointer just inside the button's top-left corner.
        return MC.renderFrame(button.m_252754_() + 2, button.m_252907_() + 2, 0).texts();
    }

    private static AbstractWidget button(String label) {
        // Labels are matched by prefix, so "Join" finds "Join: Night Clan". The first matching
        // widget wins, so a label that is the start of another label can hit the wrong button.
        return MC.f_91080_.widgets().stream().filter(w -> w.m_6035_().getString().startsWith(label))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + label));
    }

    private static void click(String label) {
        AbstractWidget button = button(label);
        MC.click(button.m_252754_() + 2, button.m_252907_() + 2);
        // The tick lets the click take effect before the test looks.
        Host.ticks(1);
    }

    @Test
    void powerMenuShowsTheSnapshotAndEachControlActs() {
        ServerPlayer player = vampire("Menu", 5);
        MC.pressKey("key.elvynvampire.menu");
        Host.ticks(1);
        assertTrue(texts().containsAll(List.of("Power Menu", "No blood bonus", "Feed on a villager for +2 armor, a player for +2 attack, 60 s.")));
        click("Disguise");
        assertEquals("Disguised: hunters only notice you up close.", Host.lastMessage(player));
        click("Dash");
        // Dash shows a 6 s cooldown in the menu, and its button is disabled while it runs.
        assertTrue(texts().contains("6 s"));
        assertFalse(button("Dash").f_93623_);
        click("Heal");
        assertEquals("Healed. (-20 blood)", Host.lastMessage(player));
        click("Sense Prey");
        assertEquals("No prey with blood nearby.", Host.lastMessage(player));
        click("Blood Shield");
        assertTrue(texts().stream().anyMatch(text -> text.startsWith("Active ")));
        click("Show Status");
        assertTrue(Host.lastMessage(player).startsWith("Level 5 "));
        Host.ticks(20);
        click("Toggle Auto-Drink");
        assertTrue(texts().contains("Toggle Auto-Drink: ON"));
        click("Mist Step");
        // At level 5 Mist Step is refused with the level 6 message.
        assertEquals("Requires vampire level 6.", Host.lastMessage(player));

        Screen menu = MC.f_91080_;
        click("Guide");
        assertInstanceOf(VampireGuideScreen.class, MC.f_91080_);
        click("Abilities");
        // assertSame shows Abilities returns to the very same menu instance, not a rebuilt one.
        assertSame(menu, MC.f_91080_);
        // The pairs mix a String and a Class in one list, so both elements need casts.
        for (var hop : List.of(List.of("Clans", SocietyScreen.class), List.of("Senses", VampireSensesScreen.class))) {
            click((String) hop.get(0));
            assertInstanceOf((Class<?>) hop.get(1), MC.f_91080_);
            click("Back");
            assertSame(menu, MC.f_91080_);
        }
        click("Talents");
        assertInstanceOf(VampireTalentScreen.class, MC.f_91080_);
        click("Abilities");
        click("Bat Form");
        assertInstanceOf(BatScreen.class, MC.f_91080_);
        click("Back");
        click("Done");
        assertNull(MC.f_91080_);
    }

    @Test
    void screensHoldPowersBackFromHumans() {
        Host.world("MenuHuman");
        MC.m_91152_(new VampireScreen());
        // A human still sees the level requirements, but every power button below is disabled.
        assertTrue(texts().containsAll(List.of("Level 2", "Level 3", "Level 4", "Level 5")));
        for (String power : List.of("Dash", "Heal", "Sense Prey", "Blood Shield", "Show Status", "Toggle Auto-Drink", "Mist Step", "Disguise"))
            assertFalse(button(power).f_93623_, power);
        click("Bat Form");
        assertFalse(button("Take bat form [Z]").f_93623_);
        MC.m_91152_(new VampireTalentScreen());
        assertFalse(button("Sprint").f_93623_);
        assertTrue(texts().contains("Talent points: 0"));
    }

    @Test
    void talentNodeBuysARankAndTellsTheNextRequirement() {
        vampire("Talents", 3);
        MC.m_91152_(new VampireTalentScreen());
        // At level 3 there are 2 talent points, and the progress line shows 150 XP to level 4.
        assertTrue(texts().containsAll(List.of("Talent points: 2", "Level 3 - 150 XP to the next level", "Click a talent to buy a rank. Levels give points.")));
        assertTrue(button("Sprint").f_93623_);
        assertFalse(button("Dash").f_93623_);
        click("Sprint");
        assertTrue(texts().contains("Talent points: 1"));
        // Rank 1 raises Sprint's next rank to level 4, out of reach at level 3.
        assertFalse(button("Sprint").f_93623_);
        assertTrue(hover("Sprint").containsAll(List.of("Rank 1/3", "Requires level 4")));
    }

    @Test
    void guideSectionsScrollByArrowsWheelAndPageKeys() {
        Host.world("Reader");
        MC.m_91152_(new VampireGuideScreen());
        click("Blood");
        // The page box shows 9 of the 26 lines of the Blood page; texts 0 and 1 are the header.
        assertEquals("Your blood goes from 0 to 100. You lose 1", texts().get(2));
        assertFalse(button("\u2191").f_93623_);
        click("\u2193");
        click("\u2193");
        assertEquals("can feed on animals, water animals, bats,", texts().get(2));
        // Key code 267 is GLFW's Page Down, 266 is Page Up and 256 is Escape.
        MC.typeKey(267);
        assertEquals("Blood Bottle. A Blood Tank stores up to 8", texts().get(2));
        MC.typeKey(267);
        assertEquals("it, a glass bottle to take one out.", texts().get(2));
        // After the second Page Down the page is at its end, so the down arrow is disabled.
        assertFalse(button("\u2193").f_93623_);
        // A wheel step at x 5 leaves the page as it was, while one at x 250 scrolls it. Only the
        // wheel at the second position moves the text.
        MC.scroll(5, 100, 1);
        assertEquals("it, a glass bottle to take one out.", texts().get(2));
        MC.scroll(250, 100, 1);
        assertEquals("Blood Vial turns 40 of your blood into a", texts().get(2));
        MC.typeKey(266);
        assertEquals("or press the Feed key (V by default). You", texts().get(2));
        click("Clans");
        assertEquals(List.of("VRAKHIR", "Clans", "Choose a clan on the clan screen. The"), texts().subList(0, 3));
        MC.typeKey(256);
        assertNull(MC.f_91080_);
    }

    @Test
    void batScreenEntersAndLeavesBatForm() {
        ServerPlayer player = vampire("BatScreen", 8);
        MC.m_91152_(new BatScreen());
        // The wheel scrolls the details: the scroll thumb (x 399) leaves the top of its track.
        assertEquals(0xFFDE4565, MC.renderFrame(0, 0, 0).gui().getRGB(399, 78));
        // A wheel delta of -1 scrolls the details down, which moves the thumb away from the pixel
        // at y 78.
        MC.scroll(200, 150, -1);
        assertEquals(0xFF493039, MC.renderFrame(0, 0, 0).gui().getRGB(399, 78));
        click("Take bat form [Z]");
        assertTrue(BatForm.active(player));
        assertNull(MC.f_91080_);
        Host.ticks(20); // the switch delay
        MC.m_91152_(new BatScreen());
        assertTrue(texts().contains("Return to normal form [Z]"));
        click("Return to normal form");
        assertFalse(BatForm.active(player));
    }

    @Test
    void societyJoinsAClanAndItsQuestIsClaimed() {
        ServerPlayer player = vampire("Clans", 2);
        MC.m_91152_(new SocietyScreen(null));
        assertTrue(texts().containsAll(List.of("Current clan: None", "Hunter heat: 0/100 (tier 0 of 3)")));
        // Before a clan is picked the join button reads None and is disabled.
        assertFalse(button("Join: None").f_93623_);
        click("Stone Clan");
        assertTrue(texts().contains("Join: Stone Clan"));
        click("Join: Stone Clan");
        assertEquals("You joined the Stone Clan.", Host.lastMessage(player));
        assertTrue(texts().containsAll(List.of("Current clan: Stone Clan", "The first clan is free; a switch costs 50 blood. Cooldown: 300 s")));
        // A switch waits out the cooldown.
        click("Night Clan");
        assertTrue(texts().contains("Join: Night Clan"));
        assertFalse(button("Join").f_93623_);

        ListTag targets = new ListTag();
        for (String target : List.of("a", "b", "c")) targets.add(StringTag.m_129297_(target));
        // The player joined the Stone Clan, so this fills clan 2's list. The quest screen then
        // shows 3/3 for the Stone Clan.
        ClanQuests.state(player, 2).m_128365_("Targets", targets);
        click("Clan Quest");
        assertTrue(texts().containsAll(List.of("Stone Clan", "Feed on 3 different targets.", "Progress: 3/3", "Reputation: 0")));
        Host.ticks(5); // quest requests are taken at most once per five ticks
        click("Claim Reward");
        assertEquals("Quest reward claimed.", Host.lastMessage(player));
        // 1200 s is 24000 ticks at 20 ticks per second, the same wait QuestTest sees after a
        // claim.
        assertTrue(texts().containsAll(List.of("Progress: 0/3", "Reputation: 10", "Next quest in 1200 s")));
        assertFalse(button("Claim Reward").f_93623_);
        click("Back");
        assertInstanceOf(SocietyScreen.class, MC.f_91080_);
    }

    @Test
    void sensesTogglesAreSavedToTheClientConfig() throws Exception {
        Host.world("Senses");
        MC.m_91152_(new VampireSensesScreen(null));
        click("Prey heartbeat: On");
        // The click saves the value to the config file at once, which the file read below
        // confirms.
        assertFalse(VrakhirClientConfig.HEARTBEAT.get());
        assertTrue(Files.readString(VrakhirClientConfig.SPEC.file()).contains("vampireHeartbeat = false"));
        assertTrue(texts().contains("Prey heartbeat: Off"));
        // The second click turns the heartbeat back on.
        click("Prey heartbeat");
        // The volume steps 50, 75, 100, 0, 25 and back to 50.
        click("Heartbeat volume");
        assertTrue(texts().contains("Heartbeat volume: 75/100"));
        // Four more clicks step the volume through 100, 0, 25 and back to 50.
        for (int i = 0; i < 4; i++) click("Heartbeat volume");
        assertEquals(50, VrakhirClientConfig.HEARTBEAT_VOLUME.get());
        for (String toggle : List.of("Vampire eyes and fangs", "Hunger effects", "Awakening effects", "Feeding animation")) {
            click(toggle);
            assertTrue(texts().stream().anyMatch(t -> t.startsWith(toggle) && t.toLowerCase().endsWith("off")), toggle);
            // A second click puts each toggle back, so the saved file ends with the appearance
            // setting true.
            click(toggle);
        }
        assertTrue(Files.readString(VrakhirClientConfig.SPEC.file()).contains("vampireAppearance = true"));
    }

    @Test
    void inventoryRingButtonOpensTheRingMenu() {
        ServerPlayer player = Host.world("Ringer");
        player.m_150109_().m_6836_(9, new ItemStack(VampireMod.DAYLIGHT_RING.get()));
        Host.ticks(1);
        InventoryScreen inventory = new InventoryScreen(MC.f_91074_);
        MC.m_91152_(inventory);
        assertTrue(hover("Ring and Relic").contains("Ring and relic slots"));
        // The ring button is clicked 20 pixels left of the inventory panel and 10 below its top.
        MC.click(inventory.getGuiLeft() - 20, inventory.getGuiTop() + 10);
        assertInstanceOf(RingScreen.class, MC.f_91080_);
        assertTrue(texts().containsAll(List.of("Ring and Relic", "Ring (left) and relic (right)")));
        // A shift-click moves the ring from the first inventory row into the ring slot.
        MC.shiftDown = true;
        // This offset inside the ring screen hits the first inventory row slot holding the ring,
        // which was put at inventory index 9.
        MC.click(((RingScreen) MC.f_91080_).getGuiLeft() + 9, ((RingScreen) MC.f_91080_).getGuiTop() + 85);
        MC.shiftDown = false;
        assertTrue(RingEquipment.equipped(player).m_150930_(VampireMod.DAYLIGHT_RING.get()));
    }

    @Test
    void servantMenuShowsHealthAndSendsOrdersAndHeals() {
        ServerPlayer player = vampire("Master", 2);
        VampireEntity servant = VampireEntities.VAMPIRE.get().m_20615_(player.m_9236_());
        servant.setPos(0.5, 64, 2.5);
        player.m_9236_().m_7967_(servant);
        // Health starts at 4, so the bottle heal later raises it by 8, to 12.
        servant.m_21153_(4);
        Host.hold(player, VampireMod.BLOOD.get(), 1);
        player.interactOn(servant, InteractionHand.MAIN_HAND);
        Host.hold(player, VampireMod.BOTTLE.get(), 0);
        player.m_150109_().m_6836_(20, new ItemStack(VampireMod.BOTTLE.get()));
        player.interactOn(servant, InteractionHand.MAIN_HAND);
        Host.ticks(1);
        assertInstanceOf(ServantScreen.class, MC.f_91080_);
        assertTrue(texts().contains("Health: 4/" + (int) servant.m_21233_()));
        click("Stay");
        // The Stay order sets the servant's mode to 2.
        assertEquals(2, VampireServants.mode(servant));
        assertTrue(hover("Stay").contains("Order: Stay"));
        click("Heal with a Blood Bottle");
        assertEquals(12, servant.m_21223_());
    }
}
