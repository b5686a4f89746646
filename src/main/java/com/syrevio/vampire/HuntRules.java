/*
 * Pure hunting helpers with tick constants: a scent bonus that rises as Blood falls, a wounded
 * test, and a cooldown check on absolute times.
 */
package com.syrevio.vampire;

public final class HuntRules {
    public static final int SCENT_TICKS = 100, SNARE_TICKS = 80, IMMUNITY_TICKS = 200;

    public static int scentBonus(int blood) {
        // For example, Blood 25 gives 8, Blood 26 gives 4, and Blood 51 gives 0.
        return blood <= 25 ? 8 : blood <= 50 ? 4 : 0;
    }

    public static boolean wounded(float health, float maximum) {
        // Both zero health and full health count as not wounded.
        return health > 0 && health < maximum;
    }

    public static boolean canTrigger(long now, long immuneUntil) {
        return now >= immuneUntil;
    }
}
