/*
 * Pure integer rules for hunter ranks 0 to 2 and for wound timing; every rank input except the one
 * to fromRoll is clamped first.
 */
package com.syrevio.vampire;

public final class HunterRankRules {
    /**
     * Rolls below 60 give rank 0, rolls from 60 to 89 give 1, and 90 or above give 2.
     */
    public static int fromRoll(int roll) { return roll < 60 ? 0 : roll < 90 ? 1 : 2; }
    public static int clamp(int r) { return Math.max(0, Math.min(2, r)); }
    /**
     * Rank 0 gives 50 and rank 2 gives 30.
     */
    public static int interval(int r) { return 50 - 10 * clamp(r); }
    public static int extraHealth(int r) { return clamp(r) == 2 ? 32 : clamp(r) == 1 ? 12 : 0; }
    public static boolean woundActive(long now, long until) { return now < until; }
    public static boolean canWound(long now, long immunityUntil) { return now >= immunityUntil; }
}
