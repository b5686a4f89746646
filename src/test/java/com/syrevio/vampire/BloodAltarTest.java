/*
 * Checks the blood altar by placing it at a fixed spot beside a vampire, clicking its top face and
 * reading back the player's latest message. Sneak-clicks step the altar's MODE property through 2,
 * 3 and 1 and name the new path. Plain clicks spend blood bottles and a material to raise the rank
 * of a daylight ring on the branch that matches MODE. atAltar must run before use so the block
 * exists, and ring builds a stack that already carries its branch and rank tags.
 */
package com.syrevio.vampire;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Job 15: the blood altar cycles its branch and upgrades a daylight ring for bottles and material. */
class BloodAltarTest {
    /**
     * One fixed position shared by the placing and clicking helpers, so both always reach the same
     * block.
     */
    private static final BlockPos ALTAR = new BlockPos(2, 64, 0);

    private static ServerPlayer atAltar(String name) {
        var player = Host.vampire(name);
        player.m_9236_().m_7731_(ALTAR, VampireMod.BLOOD_ALTAR.get().m_49966_(), 3);
        return player;
    }

    private static ItemStack ring(int branch, int rank) {
        ItemStack ring = new ItemStack(VampireMod.DAYLIGHT_RING.get());
        // Writes branch and rank under the tag keys the altar reads. The tests then check the
        // result through RingUpgrades.rank for branch 1.
        ring.m_41784_().m_128405_("VrakhirRingBranch", branch);
        ring.m_41784_().m_128405_("VrakhirRingRank", rank);
        return ring;
    }

    private static String use(ServerPlayer player) {
        // Clicks the top face of ALTAR with the main hand and returns the player's latest message
        // after the click.
        player.useItemOn(MAIN_HAND, ALTAR, Direction.UP);
        return Host.lastMessage(player);
    }

    @Test
    void sneakCyclesTheBranchAndUseUpgradesTheRing() {
        var player = atAltar("Altarist");
        // Empty hand and sneaking, so the click only changes the path. The reply names the path it
        // moved to: Durability, which is MODE 2.
        player.setItemInHand(MAIN_HAND, ItemStack.f_41583_);
        player.setShiftKeyDown(true);
        assertEquals("Durability path: rank 1 costs 4 Blood Bottles and 1 Diamond. Sneak-use to change path.", use(player));
        assertEquals(2, player.m_9236_().m_8055_(ALTAR).m_61143_(BloodAltarBlock.MODE));
        use(player);
        assertEquals(3, player.m_9236_().m_8055_(ALTAR).m_61143_(BloodAltarBlock.MODE));
        use(player);
        // The third sneak-click wraps MODE from 3 back to 1, the path that the plain click below
        // upgrades.
        assertEquals(1, player.m_9236_().m_8055_(ALTAR).m_61143_(BloodAltarBlock.MODE));
        player.setShiftKeyDown(false);
        Host.hold(player, VampireMod.DAYLIGHT_RING.get(), 1);
        // Five bottles against a rank-1 cost of four leaves 5 - 4 = 1. Each bottle spent returns a
        // glass bottle, giving the 4 counted below.
        player.m_150109_().m_36054_(new ItemStack(VampireMod.BOTTLE.get(), 5));
        player.m_150109_().m_36054_(new ItemStack(Items.f_151049_, 1));
        assertEquals("Ring upgraded to rank 1.", use(player));
        assertEquals(1, RingUpgrades.rank(player.m_21205_(), 1));
        assertEquals(1, Host.count(player, VampireMod.BOTTLE.get()));
        assertEquals(0, Host.count(player, Items.f_151049_));
        assertEquals(4, Host.count(player, Items.f_42590_));
    }

    @Test
    void refusalsAndTheNextCostAreTold() {
        var human = Host.world("AltarHuman");
        human.m_9236_().m_7731_(ALTAR, VampireMod.BLOOD_ALTAR.get().m_49966_(), 3);
        Host.hold(human, VampireMod.DAYLIGHT_RING.get(), 1);
        // A non-vampire is refused before any ring is looked at.
        assertEquals("Only vampires can do that.", use(human));

        var player = atAltar("AltarRules");
        assertEquals("Hold or wear a Daylight Ring to upgrade it.", use(player));
        player.setItemInHand(MAIN_HAND, ring(2, 1));
        // A branch-2 ring is refused on an altar still at MODE 1, and the path is not changed.
        assertEquals("This ring follows another path. Sneak-use the altar to change its path.", use(player));
        player.setItemInHand(MAIN_HAND, ring(1, 3));
        // Rank 3 is the top rank for branch 1.
        assertEquals("This ring is already at the highest rank.", use(player));
        // One bottle short: nothing is taken and the cost of rank 2 is shown.
        player.setItemInHand(MAIN_HAND, ring(1, 1));
        // Rank 2 needs 8 bottles, so 7 is one short. The reply is the cost line rather than an
        // error, and all 7 bottles stay.
        player.m_150109_().m_36054_(new ItemStack(VampireMod.BOTTLE.get(), 7));
        player.m_150109_().m_36054_(new ItemStack(Items.f_151049_, 2));
        assertEquals("Sunlight path: rank 2 costs 8 Blood Bottles and 2 Amethyst Shard. Sneak-use to change path.", use(player));
        assertEquals(7, Host.count(player, VampireMod.BOTTLE.get()));
        assertEquals(1, RingUpgrades.rank(player.m_21205_(), 1));
        // With an empty hand the worn ring is the one upgraded.
        player.m_150109_().m_36054_(new ItemStack(VampireMod.BOTTLE.get(), 1));
        // Moves the held ring into ring slot 0, then empties the hand. With the eighth bottle
        // added, the altar must find the worn ring and spend all 8 bottles.
        RingEquipment.inventory(player).m_6836_(0, player.m_21205_());
        player.setItemInHand(MAIN_HAND, ItemStack.f_41583_);
        assertEquals("Ring upgraded to rank 2.", use(player));
        assertEquals(2, RingUpgrades.rank(RingEquipment.equipped(player), 1));
        assertEquals(0, Host.count(player, VampireMod.BOTTLE.get()));
    }
}
