// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.advancements;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/** An advancement and the names of its criteria; it is done when all are granted. */
public record Advancement(ResourceLocation id, Set<String> criteria) {}
