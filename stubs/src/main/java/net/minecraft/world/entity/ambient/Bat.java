// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Bat extends Mob {
    private boolean resting;

    public Bat(EntityType<? extends Bat> type, Level level) { super(type, level); }
    /**
     * Only stores the flag; in the game a resting bat hangs still.
     */
    public void m_27456_(boolean resting) { this.resting = resting; }
    public boolean isResting() { return resting; }
    @Override protected boolean noGravity() { return true; }
}
