// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level.dimension;

/** Whether the dimension has sky light, and whether it is a natural one (beds work). */
public record DimensionType(boolean f_223549_, boolean f_63862_) {}
