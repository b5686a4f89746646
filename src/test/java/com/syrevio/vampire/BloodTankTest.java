/*
 * Checks the blood tank, whose LEVEL property counts stored bottles from 0 to 8, through clicks on
 * its top face at a fixed position. A blood bottle click raises LEVEL by one and returns a glass
 * bottle. A glass bottle click lowers LEVEL by one and hands out a blood bottle. Any other item
 * only reports the fill as a message. The full, empty, off-hand and creative cases each leave
 * LEVEL or the hand as checked.
 */
package com.syrevio.vampire;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** Job 14: bottles go into the blood tank and come back out. */
class BloodTankTest {
    private static final BlockPos TANK = new BlockPos(2, 64, 0);

    /**
     * Reads the tank's LEVEL property at TANK.
     */
    private static int level(ServerPlayer player) { return player.m_9236_().m_8055_(TANK).m_61143_(BloodTankBlock.LEVEL); }

    @Test
    void bottlesFillAndDrainThePlacedTank() {
        var player = Host.world("Tanker");
        Host.hold(player, VampireMod.BLOOD_TANK_ITEM.get(), 1);
        // Clicking the top of the block below TANK places an empty tank at TANK.
        player.useItemOn(MAIN_HAND, TANK.m_7495_(), Direction.UP);
        assertEquals(0, level(player));
        Host.hold(player, VampireMod.BOTTLE.get(), 2);
        // Two bottles held and one poured: the stack drops to 1 and a glass bottle joins the
        // inventory.
        player.useItemOn(MAIN_HAND, TANK, Direction.UP);
        assertEquals(1, level(player));
        assertEquals(1, Host.count(player, VampireMod.BOTTLE.get()));
        assertEquals(1, Host.count(player, Items.f_42590_));
        Host.hold(player, Items.f_42590_, 1);
        player.useItemOn(MAIN_HAND, TANK, Direction.UP);
        assertEquals(0, level(player));
        assertEquals(VampireMod.BOTTLE.get(), player.m_21205_().m_41720_());
        // Any other item leaves the tank untouched and only reports 0/8.
        Host.hold(player, Items.f_42415_, 1);
        player.useItemOn(MAIN_HAND, TANK, Direction.UP);
        assertEquals("Blood tank: 0/8 bottles", Host.lastMessage(player));
    }

    @Test
    void fullEmptyCreativeAndOffHandRules() {
        var player = Host.world("TankRules");
        var level = player.m_9236_();
        // The tank is set straight to the maximum of 8, so a bottle click changes nothing and the
        // bottle is kept.
        level.m_7731_(TANK, VampireMod.BLOOD_TANK.get().m_49966_().m_61124_(BloodTankBlock.LEVEL, 8), 3);
        Host.hold(player, VampireMod.BOTTLE.get(), 1);
        player.useItemOn(MAIN_HAND, TANK, Direction.UP);
        assertEquals(8, level(player));
        assertEquals(1, Host.count(player, VampireMod.BOTTLE.get()));
        // Off-hand clicks pass, even with a glass bottle there.
        player.setItemInHand(OFF_HAND, new ItemStack(Items.f_42590_));
        player.useItemOn(OFF_HAND, TANK, Direction.UP);
        assertEquals(8, level(player));
        player.setItemInHand(OFF_HAND, ItemStack.f_41583_);
        // The tank is empty again, so a glass bottle click takes nothing out and the glass bottle
        // stays.
        level.m_7731_(TANK, VampireMod.BLOOD_TANK.get().m_49966_(), 3);
        Host.hold(player, Items.f_42590_, 1);
        player.useItemOn(MAIN_HAND, TANK, Direction.UP);
        assertEquals(0, level(player));
        assertEquals(1, Host.count(player, Items.f_42590_));
        // In creative the bottle put in is kept, and a drained bottle is still handed out.
        player.setGameMode(GameType.CREATIVE);
        Host.hold(player, VampireMod.BOTTLE.get(), 1);
        player.useItemOn(MAIN_HAND, TANK, Direction.UP);
        assertEquals(1, level(player));
        assertEquals(1, player.m_21205_().m_41613_());
        Host.hold(player, Items.f_42590_, 1);
        player.useItemOn(MAIN_HAND, TANK, Direction.UP);
        assertEquals(0, level(player));
        assertEquals(1, player.m_21205_().m_41613_());
        // The blood bottle handed out goes into the inventory, because the glass bottle stays in
        // hand.
        assertEquals(1, Host.count(player, VampireMod.BOTTLE.get()));
    }
}
