// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingFallEvent extends LivingEvent {
    private final float distance;

    public LivingFallEvent(LivingEntity entity, float distance) { super(entity); this.distance = distance; }
    @Override public boolean isCancelable() { return true; }
}
