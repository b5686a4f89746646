// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** The renderer of each entity type; players use the skin renderers; anything else is a plain box. */
public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public final Map<String, PlayerRenderer> skins = new HashMap<>();
    private final EntityRenderer<Entity> box;

    public EntityRenderDispatcher(EntityRendererProvider.Context context) {
        box = new EntityRenderer<>(context) {
            @Override public ResourceLocation m_5478_(Entity entity) { return new ResourceLocation("textures/entity/" + entity.getType() + ".png"); }
            @Override public void m_7392_(Entity entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
                VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(m_5478_(entity)));
                var p = pose.m_85850_().m_252922_();
                float w = entity.width() / 2, h = entity.m_20206_();
                float[][] corners = {{-w, 0}, {w, 0}, {w, h}, {-w, h}};
                for (float[] c : corners) consumer.m_252986_(p, c[0], c[1], 0).m_6122_(255, 255, 255, 255).m_7421_(0, 0).m_85969_(light).m_5752_();
            }
        };
    }
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Every client player gets the "default" renderer here. Minecraft picks "default" or
        // "slim" from the player's skin model.
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) skins.get("default");
        EntityRenderer<?> renderer = renderers.get(entity.getType());
        // Unregistered types fall back to the plain box, a quad sized to the entity.
        return renderer != null ? (EntityRenderer<? super T>) renderer : (EntityRenderer<? super T>) box;
    }
}
