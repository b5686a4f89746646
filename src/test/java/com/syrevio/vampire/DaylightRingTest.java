/*
 * Exercises the daylight ring end to end: equipping it by use, the ring menu opened from the
 * inventory screen, upgrade branches read from the ring's tag, keeping it across relog, respawn
 * and death, and sending its state to other players. The helpers build a ring stack with a branch,
 * rank and damage, check whether a client frame drew a gold_block texture (used here as the sign
 * that the worn ring is drawn), and click the middle of a menu slot. Client-side checks come after
 * at least one tick of the host's loop so the server's changes have reached the client.
 */
package com.syrevio.vampire;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.Test;

/** Job 16: the daylight ring, worn from its own slot and upgraded at the altar. */
class DaylightRingTest {
    /**
     * The tests below use branch 0 rank 0 as a plain ring, branch 1 for sunlight, 2 for durability
     * and 3 for cooldown, as their own comments name them.
     */
    private static ItemStack ring(int branch, int rank, int damage) {
        ItemStack ring = new ItemStack(VampireMod.DAYLIGHT_RING.get());
        ring.m_41784_().m_128405_("VrakhirRingBranch", branch);
        ring.m_41784_().m_128405_("VrakhirRingRank", rank);
        ring.m_41784_().m_128405_("Damage", damage);
        return ring;
    }

    private static boolean ringDrawn() {
        // Renders one client frame and looks through its buffer keys for a render type whose
        // texture ends in gold_block.png; nothing else in the frame is checked.
        return Host.client().renderFrame(0, 0, 0).world().buffers.keySet().stream()
                .anyMatch(type -> String.valueOf(type.texture()).endsWith("gold_block.png"));
    }

    private static void clickSlot(AbstractContainerScreen<?> screen, int index) {
        var slot = screen.menu().f_38839_.get(index);
        // Slot positions are relative to the screen's GUI origin, so both origins are added, and
        // the extra 8 aims at the middle of a 16-pixel slot.
        Host.client().click(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8);
    }

    @Test
    void useEquipsTheRingAndItIsDrawnOnTheArm() {
        var player = Host.world("RingWearer");
        // Before any ring is worn, no frame draws the texture.
        assertFalse(ringDrawn());
        Host.hold(player, VampireMod.DAYLIGHT_RING.get(), 2);
        player.useItem(MAIN_HAND);
        assertTrue(RingEquipment.equipped(player).m_150930_(VampireMod.DAYLIGHT_RING.get()));
        // Using a two-ring stack moves exactly one ring into the ring slot and leaves one in hand.
        assertEquals(1, player.m_21205_().m_41613_());
        // The slot is full: a second use moves nothing.
        player.useItem(MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_());
        // The drawing check waits a tick so the worn ring reaches the client.
        Host.ticks(1);
        assertTrue(ringDrawn());
    }

    @Test
    void ringButtonOpensTheRingMenuWithItsQuickMoves() {
        var player = Host.world("RingMenuUser");
        var inventory = player.m_150109_();
        inventory.m_6836_(9, new ItemStack(VampireMod.DAYLIGHT_RING.get()));
        inventory.m_6836_(10, new ItemStack(VampireMod.CRIMSON_RELIC.get()));
        inventory.m_6836_(11, new ItemStack(Items.f_42415_));
        inventory.m_6836_(0, new ItemStack(VampireMod.DAYLIGHT_RING.get()));
        Minecraft mc = Host.client();
        mc.m_91152_(new InventoryScreen(mc.f_91074_));
        var screen = (InventoryScreen) mc.f_91080_;
        // The ring button sits outside the inventory panel, 13 pixels left of its edge and 18
        // below its top; clicking it must replace the screen with a RingScreen.
        mc.click(screen.getGuiLeft() - 13, screen.getGuiTop() + 18);
        var menu = assertInstanceOf(RingScreen.class, mc.f_91080_);
        // With shift held, each slot click is a quick move rather than a pick-up.
        mc.shiftDown = true;
        clickSlot(menu, 2);  // the ring goes to the ring slot,
        clickSlot(menu, 3);  // the relic to the relic slot,
        clickSlot(menu, 4);  // other main items to the hotbar,
        clickSlot(menu, 29); // and a ring from the hotbar, with the ring slot full, to the main rows.
        assertTrue(RingEquipment.equipped(player).m_150930_(VampireMod.DAYLIGHT_RING.get()));
        assertTrue(RelicEquipment.equipped(player).m_150930_(VampireMod.CRIMSON_RELIC.get()));
        // Hotbar slot 0 still holds a ring, so the plain item lands in slot 1, and the hotbar ring
        // moves to slot 9, which the first quick move emptied.
        assertTrue(inventory.m_8020_(1).m_150930_(Items.f_42415_));
        assertTrue(inventory.m_8020_(9).m_150930_(VampireMod.DAYLIGHT_RING.get()));
        // Out of the ring slot, the last hotbar slot fills first.
        clickSlot(menu, 0);
        // Taking the ring out of the ring slot sends it to hotbar slot 8 while slot 0 still holds
        // the other ring.
        assertTrue(RingEquipment.equipped(player).m_41619_());
        assertTrue(inventory.m_8020_(8).m_150930_(VampireMod.DAYLIGHT_RING.get()));
        // A ring bound by its curse stays put.
        ItemStack bound = new ItemStack(VampireMod.DAYLIGHT_RING.get());
        bound.m_41784_().m_128379_("BindingCurse", true);
        // The cursed ring is written straight into the ring inventory rather than moved through
        // the menu, and a tick passes before the click so the menu sees it.
        RingEquipment.inventory(player).m_6836_(0, bound);
        Host.ticks(1);
        clickSlot(menu, 0);
        assertEquals(bound, RingEquipment.equipped(player));
        mc.shiftDown = false;
        mc.renderFrame(0, 0, 0);
    }

    @Test
    void upgradesStretchSunWearDurabilityAndCooldowns() {
        var player = Host.vampire("RingUpgrader");
        var data = VampireMod.data(player);
        var slot = RingEquipment.inventory(player);
        // Sunlight rank 1 doubles the sunny seconds per point: 10 do not wear it yet.
        slot.m_6836_(0, ring(1, 1, 0));
        // 20 ticks are one second of sun, taking RingSunSeconds from 9 to 10; the damage check
        // shows the sunlight ring has not yet lost a point.
        data.m_128405_("RingSunSeconds", 9);
        Host.ticks(20);
        assertEquals(0, RingEquipment.equipped(player).damage());
        assertFalse(player.isOnFire());
        // A plain ring at 255 wears out; durability rank 1 holds 384.
        slot.m_6836_(0, ring(2, 1, 255));
        data.m_128405_("RingSunSeconds", 9);
        Host.ticks(20);
        // The durability ring goes from 255 to 256 and survives, while the plain ring at 255
        // breaks and leaves the slot empty.
        assertEquals(256, RingEquipment.equipped(player).damage());
        slot.m_6836_(0, ring(0, 0, 255));
        data.m_128405_("RingSunSeconds", 9);
        Host.ticks(20);
        assertTrue(RingEquipment.equipped(player).m_41619_());
        // Cooldown rank 3: the shield's 400 ticks become 280.
        slot.m_6836_(0, ring(3, 3, 0));
        // BloodXp at the level-5 threshold and full blood let the shield key take effect, after
        // which ShieldCooldown is read from the data tag.
        data.m_128405_("BloodXp", VampireProgression.threshold(5));
        data.m_128405_("Blood", 100);
        Host.client().pressKey("key.elvynvampire.shield");
        Host.ticks(1);
        // 280 is 70 percent of 400, a cut of 120 ticks at rank 3.
        assertEquals(280, data.m_128451_("ShieldCooldown"));
    }

    @Test
    void ringIsKeptOnRelogMovedOnCloneAndDroppedOnDeath() {
        var player = Host.world("RingKeeper");
        var players = Host.server().m_6846_();
        Host.hold(player, VampireMod.DAYLIGHT_RING.get(), 1);
        player.useItem(MAIN_HAND);
        Host.ticks(1);
        // Removing the player and joining again under the same name acts as a relog, so the ring
        // has to come back from saved data.
        players.remove(player);
        player = Host.client().join("RingKeeper");
        assertTrue(RingEquipment.equipped(player).m_150930_(VampireMod.DAYLIGHT_RING.get()));
        // A respawn with false builds a new player object without a death, and the ring must carry
        // over to it.
        player = players.respawn(player, false);
        assertTrue(RingEquipment.equipped(player).m_150930_(VampireMod.DAYLIGHT_RING.get()));
        // With this game rule true the ring survives death; set back to false, the next death
        // drops it.
        Host.server().gameRules().set(GameRules.f_46133_, true);
        player = Host.dieAndRespawn(player);
        assertTrue(RingEquipment.equipped(player).m_150930_(VampireMod.DAYLIGHT_RING.get()));
        Host.server().gameRules().set(GameRules.f_46133_, false);
        // The level is taken before the death so the dropped ring can be found among its entities.
        var level = player.m_9236_();
        player = Host.dieAndRespawn(player);
        assertTrue(RingEquipment.equipped(player).m_41619_());
        assertTrue(level.allEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.getItem().m_150930_(VampireMod.DAYLIGHT_RING.get())));
    }

    @Test
    void watchersSeeTheRingWhileTheyTrackTheWearer() {
        var watcher = Host.world("RingWatcher");
        ServerPlayer wearer = Host.server().m_6846_().join("RingShower", UUID.randomUUID());
        // The wearer starts 3 blocks from the watcher, close enough to be tracked, so its ring is
        // drawn on the watcher's client.
        wearer.setPos(3.5, 64, 0.5);
        Host.hold(wearer, VampireMod.DAYLIGHT_RING.get(), 1);
        wearer.useItem(MAIN_HAND);
        Host.ticks(1);
        assertTrue(ringDrawn());
        // Moving the wearer 900 blocks away ends tracking; the last RingState the watcher received
        // then names the wearer with an empty ring.
        wearer.setPos(900.5, 64, 0.5);
        Host.ticks(1);
        var last = (VampireNetwork.RingState) watcher.f_8906_.sent.stream()
                .filter(m -> m instanceof VampireNetwork.RingState).reduce((a, b) -> b).orElseThrow();
        assertEquals(wearer.m_20148_(), last.player());
        assertTrue(last.ring().m_41619_());
    }
}
