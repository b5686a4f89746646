// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.effect;

import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** An effect: an attribute change per level while active, or a heal over time. */
public class MobEffect {
    private final String id;
    private final Attribute attribute;
    private final double amountPerLevel;
    private final AttributeModifier.Operation operation;
    private final UUID modifierId;
    /** Forge's client extension for this effect (written by mods; public in the stand-in). */
    public Object effectRenderer;

    MobEffect(String id, Attribute attribute, double amountPerLevel, AttributeModifier.Operation operation) {
        this.id = id; this.attribute = attribute; this.amountPerLevel = amountPerLevel; this.operation = operation;
        modifierId = UUID.nameUUIDFromBytes(id.getBytes());
    }
    public String id() { return id; }
    void addModifier(LivingEntity entity, int amplifier) {
        AttributeInstance instance = attribute == null ? null : entity.m_21051_(attribute);
        if (instance == null) return;
        instance.m_22120_(modifierId);
        instance.m_22118_(new AttributeModifier(modifierId, id, amountPerLevel * (amplifier + 1), operation));
    }
    void removeModifier(LivingEntity entity) {
        AttributeInstance instance = attribute == null ? null : entity.m_21051_(attribute);
        if (instance != null) instance.m_22120_(modifierId);
    }
    void tick(LivingEntity entity, int duration, int amplifier) {
        if (this == MobEffects.f_19605_ && duration % Math.max(1, 50 >> amplifier) == 0 && entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
    }
    @Override public String toString() { return id; }
}
