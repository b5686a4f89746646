/*
 * Pure clamped formulas: blood of 25 or more gives hunger 0 and a 30-tick beat, blood 0 gives
 * hunger 1 and a 14-tick beat, and fade alpha scales 0 to 60 ticks onto 0 to 105.
 */
package com.syrevio.vampire;

public final class AtmosphereRules {
    public static float hunger(int blood) {
        return Math.max(0F, Math.min(1F, (25 - blood) / 25F));
    }

    public static int beatInterval(int blood) {
        return 14 + Math.round(16F * (1F - hunger(blood)));
    }

    public static int fadeAlpha(int remainingTicks) {
        return Math.round(105 * Math.max(0, Math.min(60, remainingTicks)) / 60F);
    }
}
