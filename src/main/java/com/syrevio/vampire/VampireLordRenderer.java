/*
 * Draws the Lord with a DetailedHumanoidModel built with the argument 2, a fixed skin texture and
 * a 0.65 shadow radius, scaled up before drawing.
 */
package com.syrevio.vampire;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class VampireLordRenderer extends HumanoidMobRenderer<VampireLordEntity, HumanoidModel<VampireLordEntity>> {
    private static final ResourceLocation SKIN = new ResourceLocation("elvynvampire", "textures/entity/vampire_lord.png");

    public VampireLordRenderer(EntityRendererProvider.Context context) {
        super(context, new DetailedHumanoidModel<>(2), 0.65f);
    }

    @Override
    public ResourceLocation m_5478_(VampireLordEntity entity) {
        return SKIN;
    }

    @Override
    protected void m_7546_(VampireLordEntity entity, PoseStack pose, float partialTick) {
        // A uniform 1.15 scale makes the Lord 15% larger than the model's base size on all three
        // axes.
        pose.m_85841_(1.15f, 1.15f, 1.15f);
    }
}
