/*
 * Binds vampires as servants and checks what follows, on a host that runs a server and a client
 * together. Each test makes a vampire player at night and spawns a vampire beside them. The
 * vampire is weakened and right-clicked with Vampire Blood. The results are read through
 * VampireServants, chat messages, the player's inventory and blood tag, the client's servant
 * screen, and the "vrakhir servants" command. What the player holds decides each interaction:
 * Vampire Blood binds, a bottle heals, an empty hand opens the menu, and an empty hand while
 * sneaking releases.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Job 25: servants bound with Vampire Blood, their roster, menu, orders, healing, release and gear. */
class ServantTest {
    private static ServerPlayer master(String name) {
        var player = Host.vampire(name);
        // Day time 14000 lies past the 13000 nightfall that ServerConfigTest names, so daylight
        // plays no part in these tests.
        player.m_284548_().data().dayTime = 14000;
        return player;
    }

    /** A vampire at a quarter of its health, right-clicked with Vampire Blood. */
    private static <T extends VampireEntity> T bind(ServerPlayer player, EntityType<T> type, double dz) {
        // The dz offset lets one test bind several vampires without spawning them on the same
        // spot.
        T vampire = Host.spawn(player, type, 2, dz);
        vampire.m_21153_(vampire.m_21233_() / 4);
        // Exactly one Vampire Blood is held, so the bind test can check that the stack is used up.
        Host.hold(player, VampireMod.BLOOD.get(), 1);
        player.interactOn(vampire, InteractionHand.MAIN_HAND);
        return vampire;
    }

    private static VampireEntity servant(ServerPlayer player) { return bind(player, VampireEntities.VAMPIRE.get(), 0); }

    private static void openMenu(ServerPlayer player, VampireEntity servant) {
        // An empty hand makes the interaction open the menu instead of binding or healing; with
        // sneak held, the same interaction releases the servant instead.
        Host.hold(player, Items.AIR, 1);
        player.interactOn(servant, InteractionHand.MAIN_HAND);
    }

    private static long dropped(ServerPlayer player, Item item) {
        // Counts item entities lying in the level, not stack sizes, so each dropped piece of gear
        // counts once.
        return player.m_9236_().allEntities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().m_150930_(item)).count();
    }

    @Test
    void vampireBloodBindsAWeakenedVampire() {
        var player = master("Binder");
        var servant = servant(player);
        assertTrue(VampireServants.bound(servant));
        assertEquals("This vampire is now your servant.", Host.lastMessage(player));
        // Binding costs 20 blood, so the master's 100 drops to 80.
        assertEquals(80, VampireMod.data(player).m_128451_("Blood"));
        assertFalse(player.m_150109_().m_36063_(new ItemStack(VampireMod.BLOOD.get())));
        assertTrue(player.m_150109_().m_36063_(new ItemStack(Items.f_42590_)));
        Host.ticks(20);
        // Twenty ticks after binding, the new servant has no target.
        assertEquals(null, servant.m_5448_());
        Host.server().runCommand(player, "vrakhir servants");
        // The count is the second-to-last message because another line is printed after it.
        assertEquals("Your servants: 1", player.messages.get(player.messages.size() - 2).getString());
    }

    @Test
    void bindingIsRefusedBeyondItsLimitsAndTheRosterIsSaved() {
        var player = master("Collector");
        var data = VampireMod.data(player);
        var healthy = Host.spawn(player, VampireEntities.VAMPIRE.get(), 2, 3);
        Host.hold(player, VampireMod.BLOOD.get(), 1);
        player.interactOn(healthy, InteractionHand.MAIN_HAND);
        // A vampire at full health is refused.
        assertFalse(VampireServants.bound(healthy));
        // A weakened blood moon vampire is refused too.
        assertFalse(VampireServants.bound(bind(player, VampireEntities.BLOOD_MOON.get(), -3)));
        data.m_128405_("Blood", 19);
        // With 19 blood, one short of the 20 needed, the bind is refused and the limits message
        // below is sent.
        assertFalse(VampireServants.bound(servant(player)));
        assertEquals("To bind a vampire it must be below a quarter of its health, you need 20 blood, and you can have at most 2 servants.",
                Host.lastMessage(player));
        data.m_128405_("Blood", 100);
        servant(player);
        bind(player, VampireEntities.VAMPIRE.get(), 1);
        // Two servants are already bound, so a third is refused at the cap.
        assertFalse(VampireServants.bound(bind(player, VampireEntities.VAMPIRE.get(), -1)));
        // Only the two successful binds charged blood, 100 - 20 - 20 = 60, so refused attempts
        // cost nothing.
        assertEquals(60, data.m_128451_("Blood"));
        var storage = Host.server().m_129783_().m_8895_();
        // Saving and then unloading the storage makes the command below read the roster back from
        // what was saved.
        storage.save();
        storage.unload();
        Host.server().runCommand(player, "vrakhir servants");
        // The test searches every message, since the count need not be the last line sent.
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Your servants: 2")));
    }

    @Test
    void theServantMenuGivesOrdersHealsAndTakesGear() {
        var player = master("Commander");
        var servant = servant(player);
        player.m_150109_().m_6836_(1, new ItemStack(VampireMod.BOTTLE.get()));
        player.m_150109_().m_6836_(2, new ItemStack(Items.f_42740_));
        openMenu(player, servant);
        var mc = Host.client();
        var screen = assertInstanceOf(ServantScreen.class, mc.f_91080_);
        // The menu's health and order reach the client only after a client tick, so each read
        // follows one.
        mc.tick();
        assertEquals(12, screen.menu().health());
        Host.click("servant.elvynvampire.mode2");
        assertEquals(2, VampireServants.mode(servant));
        // Healing uses the bottle from slot 1, which empties that slot, returns the item checked
        // below, and brings the servant to 20 health.
        Host.click("servant.elvynvampire.heal");
        assertEquals(20, servant.m_21223_());
        assertTrue(player.m_150109_().m_8020_(1).m_41619_());
        assertTrue(player.m_150109_().m_36063_(new ItemStack(Items.f_42590_)));
        // Shift-click the shield in hotbar slot 2 into the servant's shield slot.
        mc.shiftDown = true;
        // Hotbar slots are 18 pixels apart and start 8 pixels in, so slot 2 lies at 8 + 2 * 18 =
        // 44; the extra 1 lands inside the slot.
        mc.click(screen.getGuiLeft() + 8 + 2 * 18 + 1, screen.getGuiTop() + 178 + 1);
        mc.shiftDown = false;
        assertTrue(servant.m_6844_(EquipmentSlot.OFFHAND).m_150930_(Items.f_42740_));
        mc.tick();
        assertEquals(20, screen.menu().health());
        assertEquals(2, screen.menu().order());
    }

    @Test
    void releaseReturnsTheGearAndDeathDropsIt() {
        var player = master("Releaser");
        var servant = servant(player);
        // A bottle used directly on the servant heals it without the menu.
        Host.hold(player, VampireMod.BOTTLE.get(), 1);
        player.interactOn(servant, InteractionHand.MAIN_HAND);
        assertEquals(20, servant.m_21223_());
        servant.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        Host.hold(player, Items.AIR, 1);
        player.setShiftKeyDown(true);
        player.interactOn(servant, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        assertFalse(VampireServants.bound(servant));
        assertEquals("Servant released.", Host.lastMessage(player));
        // Releasing drops the servant's gear as an item entity instead of deleting it.
        assertEquals(1, dropped(player, Items.f_42740_));
        var fallen = servant(player);
        fallen.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42740_));
        // The drop from the release still lies in the level, so the death drop brings the count to
        // 2.
        fallen.m_6469_(fallen.m_269291_().genericKill(), Float.MAX_VALUE);
        assertEquals(2, dropped(player, Items.f_42740_));
        Host.server().runCommand(player, "vrakhir servants");
        // Neither the released servant nor the dead one stays on the roster.
        assertEquals("Your servants: 0", Host.lastMessage(player));
    }

    @Test
    void servantsFollowStayGuardAndTakeUpTheMastersFoes() {
        var player = master("Leader");
        var servant = servant(player);
        double start = servant.m_20185_();
        // The master moves 12 blocks away; by default the servant has to follow him more than 3
        // blocks within 40 ticks.
        player.setPos(player.m_20185_() + 12, player.m_20186_(), player.m_20189_());
        Host.ticks(40);
        assertTrue(servant.m_20185_() > start + 3);
        var foe = Host.spawn(player, EntityType.VILLAGER, 0, 2);
        // Attacking the villager makes the following servant take it as its target.
        player.attack(foe);
        Host.ticks(10);
        assertEquals(foe, servant.m_5448_());
        foe.m_146870_();
        openMenu(player, servant);
        Host.click("servant.elvynvampire.mode2");
        // Key 256 is escape in GLFW, which closes the servant screen.
        Host.client().f_91080_.m_7933_(256, 0, 0);
        double stay = servant.m_20185_();
        player.setPos(player.m_20185_() + 8, player.m_20186_(), player.m_20189_());
        var ignored = Host.spawn(player, EntityType.VILLAGER, -2, 2);
        player.attack(ignored);
        Host.ticks(40);
        // In mode 2 the servant stays within half a block of its post and ignores the foe the
        // master attacks.
        assertEquals(stay, servant.m_20185_(), 0.5);
        assertEquals(null, servant.m_5448_());
        ignored.m_146870_();
        // The master stands 2 blocks from the servant, so the hunter spawned next is near the
        // post.
        player.setPos(servant.m_20185_() + 2, player.m_20186_(), servant.m_20189_());
        openMenu(player, servant);
        Host.click("servant.elvynvampire.mode1");
        Host.client().f_91080_.m_7933_(256, 0, 0);
        var hunter = Host.spawn(player, VampireEntities.HUNTER.get(), 3, 6);
        // The target search runs at random, one tick in ten on average; the hunter is kept at its
        // spot near the post meanwhile.
        double hx = hunter.m_20185_(), hz = hunter.m_20189_();
        // The loop is capped at 200 ticks so that a servant that never targets the hunter fails
        // the assertion.
        for (int i = 0; i < 200 && servant.m_5448_() == null; i++) {
            hunter.setPos(hx, hunter.m_20186_(), hz);
            Host.ticks(1);
        }
        assertEquals(hunter, servant.m_5448_());
    }
}
