// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the mob's head and body toward what it was told to look at, each tick. */
public class LookControl {
    private final Mob mob;
    private Entity lookAt;

    public LookControl(Mob mob) { this.mob = mob; }
    public void m_24960_(Entity entity, float yMax, float xMax) { lookAt = entity; }
    public void tick() {
        if (lookAt == null) return;
        double dx = lookAt.m_20185_() - mob.m_20185_(), dz = lookAt.m_20189_() - mob.m_20189_();
        double dy = lookAt.m_20188_() - mob.m_20188_();
        mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90);
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        mob.f_20885_ = mob.m_146908_();
        lookAt = null;
    }
}
