// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.item;

import java.util.Map;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Worn in its slot it adds its material's defence as armour; using it puts it on. */
public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.m_41503_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
    }
    public EquipmentSlot m_40402_() { return type.slot; }
    public ArmorMaterial material() { return material; }
    @Override public Map<Attribute, AttributeModifier> attributeModifiers(EquipmentSlot slot) {
        if (slot != type.slot) return Map.of();
        // Only armour is given here; Minecraft's armour item also adds the material's toughness
        // and knockback resistance.
        return Map.of(Attributes.f_22284_, new AttributeModifier(UUID.nameUUIDFromBytes(("armor" + slot).getBytes()), "Armor modifier", material.m_7366_(type), AttributeModifier.Operation.ADDITION));
    }
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // If a piece is already worn, the use fails here, whereas Minecraft swaps the worn piece
        // into the hand.
        if (!player.m_6844_(type.slot).m_41619_()) return InteractionResultHolder.m_19100_(held);
        player.m_8061_(type.slot, held.m_41777_());
        return InteractionResultHolder.m_19092_(ItemStack.f_41583_, level.f_46443_);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }
    }
}
