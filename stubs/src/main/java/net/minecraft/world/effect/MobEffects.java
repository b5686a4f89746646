// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Only seven effects exist here, unlike the host's full set. Their attributes, amounts and
 * operations match vanilla.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("speed", Attributes.f_22279_, 0.2, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19597_ = new MobEffect("slowness", Attributes.f_22279_, -0.15, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19603_ = new MobEffect("jump_boost", null, 0, Operation.ADDITION);
    public static final MobEffect f_19605_ = new MobEffect("regeneration", null, 0, Operation.ADDITION);
    public static final MobEffect f_19611_ = new MobEffect("night_vision", null, 0, Operation.ADDITION);
    public static final MobEffect f_19613_ = new MobEffect("weakness", Attributes.f_22281_, -4, Operation.ADDITION);
    public static final MobEffect f_19619_ = new MobEffect("glowing", null, 0, Operation.ADDITION);
}
