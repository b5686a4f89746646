// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.event.entity.living;

import java.util.Collection;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

/**
 * No getSource, looting level or recently-hit flag, unlike Forge.
 */
public class LivingDropsEvent extends LivingEvent {
    private final DamageSource source;
    private final Collection<ItemEntity> drops;

    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops) { super(entity); this.source = source; this.drops = drops; }
    @Override public boolean isCancelable() { return true; }
    public Collection<ItemEntity> getDrops() { return drops; }
}
