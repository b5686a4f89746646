/*
 * Draws the blood moon on the client from the server's periodic state packet. The packet sets
 * active and stamps the local game time. visible() requires the overworld, a stamp less than 60
 * ticks old and no fluid fog. While visible, the fog colour shifts toward red and a translucent
 * red cube is drawn around the camera right after the sky.
 */
package com.syrevio.vampire;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT)
public final class BloodMoonClient {
  private static boolean active;
  private static long received;

  /**
   * The stamp uses client game time so the freshness check in visible() compares values on the
   * same clock.
   */
  public static void accept(VampireNetwork.MoonState state) { ClientLevel level = Minecraft.m_91087_().f_91073_; active = state.active(); received = level == null ? 0L : level.m_46467_(); }

  static boolean visible() {
    Minecraft minecraft = Minecraft.m_91087_();
    // A missed packet makes the state expire within 60 ticks, and the effect is also hidden while
    // the camera is under water, lava or similar.
    return active && minecraft.f_91073_ != null && minecraft.f_91073_.m_46472_().equals(Level.f_46428_)
      && Math.abs(minecraft.f_91073_.m_46467_() - received) < 60L && minecraft.f_91063_.m_109153_().m_167685_() == FogType.NONE;
  }

  /**
   * Resets on logout so the next world does not start in blood-moon state.
   */
  @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut event) { active = false; received = 0L; }

  @SubscribeEvent public static void fog(ViewportEvent.ComputeFogColor event) {
    if (!visible()) return;
    // Example: a red of 0.5 becomes 0.5 × 0.65 + 0.13 = 0.455, while green is scaled by 0.45 and
    // blue by 0.5.
    event.setRed(Math.min(1F, event.getRed() * .65F + .13F)); event.setGreen(event.getGreen() * .45F); event.setBlue(event.getBlue() * .5F);
  }

  @SubscribeEvent public static void sky(RenderLevelStageEvent event) {
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY || !visible()) return;
    // Culling is off so the inward faces draw, and depth testing and writing are off so later
    // world geometry covers the cube.
    Matrix4f matrix = event.getPoseStack().m_85850_().m_252922_(); RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); RenderSystem.disableCull(); RenderSystem.depthMask(false); RenderSystem.disableDepthTest();
    RenderSystem.setShader(GameRenderer::m_172811_); BufferBuilder buffer = Tesselator.m_85913_().m_85915_(); buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
    // Translucent red cube around the camera tints the sky
    float[][] corners = {{-100,-100,-100},{100,-100,-100},{100,100,-100},{-100,100,-100},{-100,-100,100},{100,-100,100},{100,100,100},{-100,100,100}};
    // Each row lists the four corner indices of one quad face.
    int[][] faces = {{0,1,2,3},{4,7,6,5},{0,4,5,1},{3,2,6,7},{0,3,7,4},{1,5,6,2}};
    // Every vertex gets the same dark red at alpha 0.23, so the sky shows through.
    for (int[] face : faces) for (int corner : face) { float[] point = corners[corner]; buffer.m_252986_(matrix, point[0], point[1], point[2]).m_85950_(.65F, .015F, .055F, .23F).m_5752_(); }
    // Restores depth, cull and blend state so later render stages are not affected.
    BufferUploader.m_231202_(buffer.m_231175_()); RenderSystem.depthMask(true); RenderSystem.enableDepthTest(); RenderSystem.enableCull(); RenderSystem.disableBlend();
  }
}
