// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A piece of world generation the host places at an origin, with the configuration it is given. */
public abstract class Feature<FC extends FeatureConfiguration> {
    /** The host passes the configuration with each placement (FeaturePlaceContext), so it is not kept here. */
    public Feature(FC configuration) {}
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);
}
