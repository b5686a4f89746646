// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }

    /** Posted when an entity's size is recomputed; listeners may change it. */
    public static class Size extends EntityEvent {
        private EntityDimensions size;
        private float eyeHeight;

        public Size(Entity entity, EntityDimensions size, float eyeHeight) { super(entity); this.size = size; this.eyeHeight = eyeHeight; }
        public EntityDimensions getNewSize() { return size; }
        public void setNewSize(EntityDimensions size) { this.size = size; }
        public float getNewEyeHeight() { return eyeHeight; }
        public void setNewEyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; }
    }
}
