// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/** A square border centred on 0, 0. */
public class WorldBorder {
    private final double size = 59999968;

    public boolean m_61937_(BlockPos pos) { return Math.abs(pos.m_123341_() + 0.5) < size / 2 && Math.abs(pos.m_123343_() + 0.5) < size / 2; }
    public boolean m_61935_(AABB box) { return box.f_82291_ > -size / 2 && box.f_82288_ < size / 2 && box.f_82293_ > -size / 2 && box.f_82290_ < size / 2; }
}
