// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;

/** The fluid the camera is in is that at the local player's eyes. */
public class Camera {
    public FogType m_167685_() {
        var player = Minecraft.m_91087_().f_91074_;
        if (player == null) return FogType.NONE;
        return player.m_9236_().m_6425_(net.minecraft.core.BlockPos.m_274446_(player.m_146892_())).m_76178_() ? FogType.NONE : FogType.WATER;
    }
}
