/*
 * Reads the upgrade branch and rank stored on a daylight ring's tag and turns them into effects: a
 * shorter cooldown from branch 3 and a sun factor from branch 1.
 */
package com.syrevio.vampire;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class RingUpgrades {
    /**
     * Returns 0 unless the stack is the daylight ring, has a tag, and stores the requested branch.
     * Otherwise the stored rank is clamped to 0-3.
     */
    public static int rank(ItemStack ring, int branch) {
        if (!ring.m_150930_(VampireMod.DAYLIGHT_RING.get()) || ring.m_41783_() == null
                || ring.m_41783_().m_128451_("VrakhirRingBranch") != branch) return 0;
        return Math.max(0, Math.min(3, ring.m_41783_().m_128451_("VrakhirRingRank")));
    }

    // Each rank in branch 3 shortens the cooldown by 10%
    public static int cooldown(Player player, int base) {
        // E.g. base 100 at rank 2 gives 100 * 80 / 100 = 80. The result never drops below 1.
        return Math.max(1, base * (100 - 10 * rank(RingEquipment.equipped(player), 3)) / 100);
    }

    public static int sunFactor(ItemStack ring) {
        return 1 + rank(ring, 1);
    }
}
