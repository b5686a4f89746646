// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A piece of world generation the host places at an origin, with the configuration it is given. */
public abstract class Feature<FC extends FeatureConfiguration> {
    private final FC configuration;

    public Feature(FC configuration) { this.configuration = configuration; }
    public FC configuration() { return configuration; }
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);
}
