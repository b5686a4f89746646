// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistries;

public class Registries {
    /** The creative tab registry, which the stand-in keeps beside Forge's. */
    public static final ForgeRegistries.Registry<CreativeModeTab> f_279569_ = new ForgeRegistries.Registry<>("creative_mode_tab");
}
