/*
 * Builds a small ring mesh from two named parts: a band of four thin boxes that form a square
 * loop, and a small gem box at one edge. Both parts are drawn with vanilla gold-block and
 * redstone-block textures. The mesh is baked once in the constructor on a 16x16 texture. render
 * pushes and pops the pose, so its side offset never carries over to the caller.
 */
package com.syrevio.vampire;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class RingModel {
    public final ModelPart band;
    public final ModelPart gem;

    public RingModel() {
        MeshDefinition mesh = new MeshDefinition();
        // All four band boxes share y 9.10 and height 0.42. Two 1.30-wide bars sit at z -2.16 and
        // z 1.96, and two 3.91-long bars at x -0.65 and x 0.47 close the loop between them.
        mesh.m_171576_().m_171599_("band", CubeListBuilder.m_171558_()
            .m_171514_(0, 0)
            .m_171481_(-0.65F, 9.10F, -2.16F, 1.30F, 0.42F, 0.23F)
            .m_171481_(-0.65F, 9.10F, 1.96F, 1.30F, 0.42F, 0.23F)
            .m_171481_(-0.65F, 9.10F, -1.94F, 0.18F, 0.42F, 3.91F)
            .m_171481_(0.47F, 9.10F, -1.94F, 0.18F, 0.42F, 3.91F),
            PartPose.f_171404_);
        // The gem spans z -2.47 to -2.07, sticking out past the band's -z bar. Vertically it runs
        // from 8.98 to 9.62, which is 0.12 beyond the band at both ends.
        mesh.m_171576_().m_171599_("gem", CubeListBuilder.m_171558_()
            .m_171514_(0, 0)
            .m_171481_(-0.32F, 8.98F, -2.47F, 0.64F, 0.64F, 0.40F),
            PartPose.f_171404_);
        ModelPart root = LayerDefinition.m_171565_(mesh, 16, 16).m_171564_();
        band = root.m_171324_("band");
        gem = root.m_171324_("gem");
    }

    public void render(PoseStack pose, MultiBufferSource buffers, int light, boolean right) {
        pose.m_85836_();
        // Nudge the ring slightly toward the hand's side
        pose.m_252880_(right ? -0.03125F : 0.03125F, 0.0F, 0.0F);
        // Both parts get the same packed light and no overlay tint, and a new texture location is
        // built on every call.
        band.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(new ResourceLocation("minecraft", "textures/block/gold_block.png"))),
            light, OverlayTexture.f_118083_);
        gem.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(new ResourceLocation("minecraft", "textures/block/redstone_block.png"))),
            light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }
}
