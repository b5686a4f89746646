/*
 * Counts ticks of sprinting and reports when a full interval has passed, so the caller can spend
 * one point and restart from zero.
 */
package com.syrevio.vampire;

public final class BloodDrainTimer {
  public record Result(int ticks, boolean consumePoint) {}

  public static Result advance(int accumulatedTicks, int intervalSeconds, boolean sprinting) {
    // Clamps the interval to 1–3600 seconds and converts it to ticks.
    int interval = Math.max(1, Math.min(3600, intervalSeconds)) * 20;
    int current = Math.max(0, Math.min(interval - 1, accumulatedTicks));
    if (!sprinting) return new Result(current, false);
    // Example: a 1-second interval is 20 ticks, so 19 accumulated ticks become 20, which reaches
    // the interval, and the result is 0 with consumePoint true.
    if (++current < interval) return new Result(current, false);
    return new Result(0, true);
  }
}
