/*
 * Draws the hunter on the client as a humanoid with armor and held-item layers. Each frame it
 * picks arm poses from the held weapon and blocking state, and it takes the texture from the
 * hunter's synced style.
 */
package com.syrevio.vampire;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class VampireHunterRenderer extends HumanoidMobRenderer<VampireHunterEntity, HumanoidModel<VampireHunterEntity>> {
   private static final ResourceLocation SKIN=new ResourceLocation("elvynvampire","textures/entity/vampire_hunter.png");
   public VampireHunterRenderer(EntityRendererProvider.Context context){super(context,new DetailedHumanoidModel<>(1),.5f);
      // HumanoidArmorLayer takes the inner armor model first and the outer one second, so the two
      // baked layers must stay in this order.
      m_115326_(new HumanoidArmorLayer<>(this,new HumanoidModel<VampireHunterEntity>(context.m_174023_(ModelLayers.f_171164_)),
         new HumanoidModel<VampireHunterEntity>(context.m_174023_(ModelLayers.f_171165_)),context.m_266367_()));
      // Draws the main-hand and off-hand items, which is how the stake, crossbow or shield
      // appears.
      m_115326_(new ItemInHandLayer<>(this,context.m_234598_()));}
   @Override public void m_7392_(VampireHunterEntity entity,float yaw,float partial,PoseStack pose,MultiBufferSource buffer,int light){
      // Arm poses are set every frame before super renders. Holding the hunter crossbow gives
      // CROSSBOW_HOLD, and the other arm shows BLOCK while the hunter is blocking.
      f_115290_.f_102816_=entity.m_21205_().m_150930_(VampireMod.HUNTER_CROSSBOW.get())?HumanoidModel.ArmPose.CROSSBOW_HOLD:HumanoidModel.ArmPose.ITEM;
      f_115290_.f_102815_=entity.m_21254_()?HumanoidModel.ArmPose.BLOCK:HumanoidModel.ArmPose.EMPTY;super.m_7392_(entity,yaw,partial,pose,buffer,light);}
   /**
    * The path is rebuilt on every call from the synced style, which is clamped to 0..2, so a style
    * change shows without any renderer state.
    */
   @Override public ResourceLocation m_5478_(VampireHunterEntity entity){return new ResourceLocation(HunterClothing.texture(entity.hunterStyle()));}
}
