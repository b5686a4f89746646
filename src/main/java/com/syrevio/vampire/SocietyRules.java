/*
 * Integer rules for clans and heat. Clan ids outside 1 to 3 become 0, and heat is clamped to 0 to
 * 100 with tiers starting at 25, 50 and 80. Each clan gets a bonus only in its own area: 1 sprint,
 * 2 attack, 3 feed and heal.
 */
package com.syrevio.vampire;

public final class SocietyRules {
    public static int clan(int clan) {
        return clan >= 1 && clan <= 3 ? clan : 0;
    }

    public static int heat(int value) {
        return Math.max(0, Math.min(100, value));
    }

    public static int tier(int heat) {
        return heat >= 80 ? 3 : heat >= 50 ? 2 : heat >= 25 ? 1 : 0;
    }

    public static int incident(int current, boolean fatal) {
        // Clamped after adding, so 95 plus a fatal 20 gives 100.
        return heat(current + (fatal ? 20 : 10));
    }

    public static double sprint(int clan) {
        return clan == 1 ? 0.15 : 0.0;
    }

    public static double attack(int clan) {
        return clan == 2 ? 2.0 : 0.0;
    }

    public static int feed(int clan) {
        return clan == 3 ? 4 : 0;
    }

    public static float heal(int clan) {
        return clan == 3 ? 2.0f : 0.0f;
    }
}
