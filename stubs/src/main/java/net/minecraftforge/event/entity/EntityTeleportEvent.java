// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Lacks Forge's setTargetX, setTargetY and setTargetZ.
 */
public class EntityTeleportEvent extends EntityEvent {
    private double x, y, z;

    public EntityTeleportEvent(Entity entity, double x, double y, double z) { super(entity); this.x = x; this.y = y; this.z = z; }
    @Override public boolean isCancelable() { return true; }
    public double getTargetX() { return x; }
    public double getTargetY() { return y; }
    public double getTargetZ() { return z; }

    public static class EnderEntity extends EntityTeleportEvent {
        public EnderEntity(LivingEntity entity, double x, double y, double z) { super(entity, x, y, z); }
    }
}
