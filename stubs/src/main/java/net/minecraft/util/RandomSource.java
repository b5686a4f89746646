// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.util;

import java.util.Random;

/** A seeded random source. */
public class RandomSource {
    private final Random random;

    public RandomSource(long seed) { random = new Random(seed); }
    /** Seeds follow one fixed sequence, so a run of the same ticks plays out the same way. */
    private static final Random SEEDS = new Random(20261217L);

    public static synchronized RandomSource create() { return new RandomSource(SEEDS.nextLong()); }
    public static RandomSource seeded(long seed) { return new RandomSource(seed); }
    public boolean m_188499_() { return random.nextBoolean(); }
    public double m_188500_() { return random.nextDouble(); }
    public float m_188501_() { return random.nextFloat(); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
    public long m_188505_() { return random.nextLong(); }
}
