// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffect getEffect() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }
    public void onAdded(LivingEntity entity) { effect.addModifier(entity, amplifier); }
    public void onRemoved(LivingEntity entity) { effect.removeModifier(entity); }
    /** Counts down one tick; false once it has run out. */
    public boolean tick(LivingEntity entity) {
        if (duration > 0) effect.tick(entity, duration, amplifier);
        // A duration of -1 runs out on the first tick here, whereas Minecraft 1.20.1 treats -1 as
        // infinite.
        return --duration > 0;
    }
    @Override public String toString() { return effect + " x" + (amplifier + 1) + ", " + duration; }
}
