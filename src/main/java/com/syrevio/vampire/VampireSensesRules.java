/*
 * Shared preysense limits: a 12-block range, beats every 14 to 40 ticks by distance, and readings
 * fresh for 20 ticks.
 */
package com.syrevio.vampire;

public final class VampireSensesRules {
    public static final int RANGE = 12;

    public static int interval(double distanceBlocks) {
        return 14 + (int) Math.round(Math.max(0, Math.min(RANGE, distanceBlocks)) / RANGE * 26);
    }

    public static boolean fresh(int ageTicks) { return ageTicks >= 0 && ageTicks <= 20; }
}
