// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("crit");
    public static final SimpleParticleType f_123784_ = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("damage_indicator");
}
