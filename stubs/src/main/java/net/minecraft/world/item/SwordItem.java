// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.item;

import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Held in the main hand it adds its attack damage. */
public class SwordItem extends Item {
    private static final UUID DAMAGE = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private final float damage;

    public SwordItem(Tier tier, int damage, float speed, Item.Properties properties) {
        super(properties.maxDamage > 0 ? properties : properties.m_41503_(tier.uses()));
        this.damage = damage + tier.attackDamageBonus();
    }
    @Override public Map<Attribute, AttributeModifier> attributeModifiers(EquipmentSlot slot) {
        // Speed is ignored: only attack damage is given, while Minecraft's sword also adds an
        // attack speed modifier.
        return slot == EquipmentSlot.MAINHAND ? Map.of(Attributes.f_22281_, new AttributeModifier(DAMAGE, "Weapon modifier", damage, AttributeModifier.Operation.ADDITION)) : Map.of();
    }
}
