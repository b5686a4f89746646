// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration implements FeatureConfiguration {
    /** The one configuration of features that take none. */
    public static final NoneFeatureConfiguration f_67815_ = new NoneFeatureConfiguration();
}
