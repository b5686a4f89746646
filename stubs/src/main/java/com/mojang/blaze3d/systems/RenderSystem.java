// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

/** The render state switches, kept as plain flags. */
public class RenderSystem {
    public static boolean blend, cull = true, depthTest = true, depthMask = true;
    public static ShaderInstance shader;

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    /** The stand-in blends one way only. */
    public static void defaultBlendFunc() {}
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthMask(boolean write) { depthMask = write; }
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
}
