// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level.material;

/** Whether a block holds a fluid, and which. */
public record FluidState(String fluid) {
    public static final FluidState EMPTY = new FluidState(null);
    public static final FluidState WATER = new FluidState("water");

    public boolean m_76178_() { return fluid == null; }
}
