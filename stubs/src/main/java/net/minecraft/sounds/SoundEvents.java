// Stand-in for the host (Minecraft 1.20.1): only the sounds the mod names, under names the
// stand-in gives them by where the mod plays them.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Only these nineteen sounds exist here, and none is registered, whereas the real class registers
 * each one in the sound event registry.
 */
public class SoundEvents {
    public static final SoundEvent f_11676_ = of("item.armor.equip_gold");
    public static final SoundEvent f_11678_ = of("item.armor.equip_leather");
    public static final SoundEvent f_11699_ = of("entity.villager.no");
    public static final SoundEvent f_11747_ = of("block.wooden_trapdoor.close");
    public static final SoundEvent f_11749_ = of("block.wooden_trapdoor.open");
    public static final SoundEvent f_11770_ = of("item.bottle.fill");
    public static final SoundEvent f_11843_ = of("item.crossbow.loading_start");
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent f_11867_ = of("entity.evoker.prepare_attack");
    public static final SoundEvent f_11887_ = of("block.enchantment_table.use");
    public static final SoundEvent f_11911_ = of("entity.generic.drink");
    public static final SoundEvent f_12011_ = of("block.iron_trapdoor.close");
    public static final SoundEvent f_12018_ = of("entity.item.break");
    public static final SoundEvent f_12053_ = of("entity.player.attack.crit");
    public static final SoundEvent f_12055_ = of("block.note_block.bass");
    public static final SoundEvent f_12317_ = of("entity.phantom.flap");
    public static final SoundEvent f_12346_ = of("entity.player.attack.strong");
    public static final SoundEvent f_144243_ = of("block.amethyst_block.chime");
    public static final SoundEvent f_144245_ = of("block.amethyst_cluster.break");

    private static SoundEvent of(String name) { return SoundEvent.m_262824_(new ResourceLocation(name)); }
}
