// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public interface CrossbowAttackMob extends RangedAttackMob {
    void m_6136_(boolean charging);
    void m_5811_(LivingEntity target, ItemStack crossbow, Projectile projectile, float angle);
    void m_5847_();

    /** Aims the projectile at the target's body, a little above to make up for the drop. */
    default void m_32322_(LivingEntity shooter, LivingEntity target, Projectile projectile, float angle, float velocity) {
        double dx = target.m_20185_() - shooter.m_20185_(), dz = target.m_20189_() - shooter.m_20189_();
        double dy = target.m_20188_() - target.m_20206_() / 3 - projectile.m_20186_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        projectile.shoot(new Vec3(dx, dy + horizontal * 0.2, dz), velocity);
    }
}
