/*
 * Draws each coffin half's lid as a 12×1×16 cube that swings up to 95 degrees on a hinge, textured
 * by the coffin's clan and interpolated between the lid entity's previous and current angle.
 * Registration binds this renderer to the lid type and sets the blood tank's render layer on the
 * client. SleepAnimation raises a player sleeping in a coffin by up to 0.3 blocks while entryTicks
 * runs down, so the body sinks into place. It pushes the pose before the player renders and pops
 * it afterwards.
 */
package com.syrevio.vampire;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class CoffinLidRenderer implements BlockEntityRenderer<CoffinLidEntity> {
    /**
     * Baked once per renderer and reused for every lid it draws.
     */
    private final ModelPart lid;

    public CoffinLidRenderer(BlockEntityRendererProvider.Context context) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("lid", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(0, 0, 0, 12, 1, 16), PartPose.f_171404_);
        // The cube's UVs map into a 64 by 32 texture space.
        lid = LayerDefinition.m_171565_(mesh, 64, 32).m_171564_().m_171324_("lid");
    }

    @Override
    public void m_6922_(CoffinLidEntity entity, float partialTicks, PoseStack stack,
                        MultiBufferSource buffers, int light, int overlay) {
        BlockState state = entity.m_58900_();
        // Drawing is skipped if the block entity has outlived its coffin block.
        if (!(state.m_60734_() instanceof CoffinBlock)) return;
        int clan = state.m_61143_(CoffinBlock.CLAN);
        // Clans 1 to 3 get wool colours; clan 0 and any other value use dark oak planks.
        String texture = switch (clan) {case 1 -> "purple_wool";case 2 -> "red_wool";
            case 3 -> "black_wool";default -> "dark_oak_planks";};
        stack.m_85836_();
        // Rotating around the block centre turns the lid to match the coffin's facing.
        stack.m_85837_(0.5, 0, 0.5);
        stack.m_252781_(Axis.f_252436_.m_252977_(180F - state.m_61143_(CoffinBlock.f_54117_).m_122435_()));
        stack.m_85837_(-0.5, 0, -0.5);
        // Moves the hinge 2 pixels in and 9 pixels up before the swing, so the lid pivots on one
        // edge.
        stack.m_252880_(0.125F, 0.5625F, 0);
        // At angle 1 the lid stands 95 degrees open; at 0.5 it stands at 47.5.
        stack.m_252781_(Axis.f_252403_.m_252977_(95F * net.minecraft.util.Mth
                .lerp(partialTicks, entity.previous, entity.angle)));
        lid.m_104301_(stack, buffers.m_6299_(RenderType.m_110458_(new ResourceLocation(
                "minecraft", "textures/block/" + texture + ".png"))), light, OverlayTexture.f_118083_);
        // This pop matches the push above, so later renders start from an unchanged pose.
        stack.m_85849_();
    }

    @Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        /**
         * enqueueWork runs the layer change on the main thread after the parallel setup.
         */
        @SubscribeEvent public static void setup(FMLClientSetupEvent event) {
            event.enqueueWork(() ->
                    ItemBlockRenderTypes.setRenderLayer(VampireMod.BLOOD_TANK.get(), RenderType.m_110463_()));
        }
        @SubscribeEvent public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerBlockEntityRenderer(CoffinLidEntity.TYPE.get(), CoffinLidRenderer::new);
        }
    }

    /**
     * Preserves normal bed orientation, then lowers the sleeper into the coffin while entering.
     * The lid itself remains hinge-animated in its own renderer; the player's vanilla bed
     * pose continues to supply the head/body orientation and prone offset.
     */
    @Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT)
    public static final class SleepAnimation {
        /**
         * Identity keying tracks the exact pose stack objects that pre pushed.
         */
        private static final Set<PoseStack> ACTIVE =
                Collections.newSetFromMap(new IdentityHashMap<>());

        @SubscribeEvent public static void pre(RenderPlayerEvent.Pre event) {
            Player player = event.getEntity();
            if (!player.m_5803_()) return;
            Optional<BlockPos> pos = player.m_21257_();
            if (pos.isEmpty() || !(player.m_9236_().m_7702_(pos.get()) instanceof CoffinLidEntity lid)
                    || lid.entryTicks <= 0) return;
            event.getPoseStack().m_85836_();
            ACTIVE.add(event.getPoseStack());
            // With 15 ticks left the player is lifted 0.15 blocks; the offset drops to 0 as the
            // count ends.
            event.getPoseStack().m_85837_(0, 0.3 * lid.entryTicks / 30.0, 0);
        }
        @SubscribeEvent public static void post(RenderPlayerEvent.Post event) {
            // Only a stack that pre pushed gets popped here, which keeps push and pop balanced.
            if (ACTIVE.remove(event.getPoseStack())) event.getPoseStack().m_85849_();
        }
    }
}
