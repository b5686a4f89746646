// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package net.minecraft.client.renderer.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final ModelManager models = new ModelManager();
        private final ItemInHandRenderer itemInHand = new ItemInHandRenderer();

        /** Every layer the mod asks for is the host's humanoid shape, grown a little for the outer armour. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            // Other layer names are ignored, so slim players get 4-wide arms and no sleeve, jacket
            // or trouser parts, unlike Minecraft.
            float grow = layer.layer().equals("outer_armor") ? 1.0F : layer.layer().equals("inner_armor") ? 0.5F : 0;
            return new ModelPart(List.of(), Map.of(
                    "head", part(-4, -8, -4, 8, 8, 8, grow, 0, 0), "hat", part(-4, -8, -4, 8, 8, 8, grow + 0.5F, 0, 0),
                    "body", part(-4, 0, -2, 8, 12, 4, grow, 0, 0),
                    "right_arm", part(-3, -2, -2, 4, 12, 4, grow, -5, 2), "left_arm", part(-1, -2, -2, 4, 12, 4, grow, 5, 2),
                    "right_leg", part(-2, 0, -2, 4, 12, 4, grow, -1.9F, 12), "left_leg", part(-2, 0, -2, 4, 12, 4, grow, 1.9F, 12)));
        }
        private static ModelPart part(float x, float y, float z, float w, float h, float d, float grow, float px, float py) {
            // Armour here bakes at 64 by 64, not 64 by 32.
            ModelPart part = new ModelPart(List.of(new ModelPart.Cube(0, 0, x, y, z, w, h, d, grow, grow, grow, false, 64, 64, EnumSet.allOf(Direction.class))), Map.of());
            part.m_104227_(px, py, 0);
            return part;
        }
        public ModelManager m_266367_() { return models; }
        public ItemInHandRenderer m_234598_() { return itemInHand; }
    }
}
