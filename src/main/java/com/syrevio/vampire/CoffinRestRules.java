package com.syrevio.vampire;

public final class CoffinRestRules {
    public static final int HEAL_INTERVAL = 40;   // two seconds at a time
    public static final int BLOOD_COST = 5;       // minimum blood required to heal
    public static final float HEAL_AMOUNT = 2F;   // one heart per interval

    /**
     * Nightfall is at 13000 within each 24000-tick day. For example, 5000 gives 13000, and 20000
     * gives 37000, the next day's nightfall.
     */
    public static long nextNight(long dayTime) {
        long offset = Math.floorMod(dayTime, 24_000L);
        return dayTime + (offset < 13_000L ? 13_000L - offset : 37_000L - offset);
    }

    /** Only living players below maximum health with enough blood can heal. */
    public static boolean canHeal(int blood, float health, float max) {
        // A health of 0 is excluded, so dead players never heal.
        return blood >= BLOOD_COST && health > 0 && health < max;
    }
}
