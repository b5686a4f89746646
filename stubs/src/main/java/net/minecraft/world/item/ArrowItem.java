// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
    public ArrowItem(Item.Properties properties) { super(properties); }
    public AbstractArrow m_6394_(Level level, ItemStack ammo, LivingEntity shooter) { return new Arrow(level, shooter); }
    /**
     * Always false here, unlike Forge with an Infinity bow.
     */
    public boolean isInfinite(ItemStack ammo, ItemStack bow, Player player) { return false; }
}
