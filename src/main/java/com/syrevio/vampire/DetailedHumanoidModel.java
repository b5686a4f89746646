/*
 * Builds humanoid models that map every face to a hand-picked UV rectangle from MAPS, chosen by a
 * style index. root builds the full body. armorRoot builds a per-slot overlay in which only the
 * parts for that slot get geometry, and the rest are empty parts placed at the standard pivots.
 * cube rebuilds each polygon of a box from its existing vertices with a MAPS rectangle, and part
 * wraps one such cube in a positioned ModelPart. slice cuts a vertical band from a rectangle so
 * that shortened armour pieces show the matching part of the texture.
 */
package com.syrevio.vampire;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;

public final class DetailedHumanoidModel<T extends LivingEntity> extends HumanoidModel<T> {
    // Per style UV rectangles: head front, side, back, top, body front, body side, arm, leg
    private static final float[][][] MAPS = {
            {{.252f,.145f,.416f,.303f},{.103f,.146f,.250f,.303f},{.665f,.177f,.790f,.298f},
                    {.253f,.012f,.414f,.134f},{.313f,.335f,.509f,.602f},{.590f,.370f,.791f,.600f},
                    {.180f,.340f,.251f,.603f},{.309f,.687f,.367f,.972f}},
            {{.170f,.149f,.316f,.248f},{.009f,.128f,.161f,.247f},{.332f,.128f,.490f,.247f},
                    {.171f,.012f,.329f,.119f},{.381f,.258f,.534f,.599f},{.554f,.318f,.687f,.570f},
                    {.777f,.316f,.851f,.569f},{.383f,.640f,.443f,.971f}},
            {{.126f,.126f,.248f,.249f},{.003f,.126f,.122f,.248f},{.379f,.127f,.496f,.246f},
                    {.129f,.005f,.249f,.122f},{.323f,.257f,.441f,.554f},{.506f,.330f,.740f,.554f},
                    {.755f,.320f,.820f,.554f},{.330f,.687f,.391f,.944f}},
            {{.167f,.151f,.321f,.292f},{.009f,.151f,.159f,.293f},{.492f,.150f,.640f,.290f},
                    {.175f,.010f,.322f,.144f},{.371f,.312f,.532f,.619f},{.607f,.369f,.750f,.619f},
                    {.091f,.316f,.183f,.605f},{.367f,.647f,.454f,.985f}}
    };

    /**
     * variant indexes MAPS, so only 0 to 3 work; any other value throws during construction.
     */
    public DetailedHumanoidModel(int variant) {
        super(root(variant));
    }

    private static ModelPart.Cube cube(float x, float y, float z, float sx, float sy, float sz,
            float[] front, float[] side, float[] back, float[] top) {
        ModelPart.Cube cube = new ModelPart.Cube(0, 0, x, y, z, sx, sy, sz, 0, 0, 0, false, 64, 64,
                EnumSet.allOf(Direction.class));
        Direction[] faces = {Direction.DOWN, Direction.UP, Direction.WEST, Direction.NORTH,
                Direction.EAST, Direction.SOUTH};
        // The top rectangle is reused for both DOWN and UP, and the side rectangle for both WEST
        // and EAST.
        float[][] uvs = {top, top, side, front, side, back};
        for (int i = 0; i < faces.length; i++) {
            var u = uvs[i];
            cube.f_104341_[i] = new ModelPart.Polygon(cube.f_104341_[i].f_104359_, u[0], u[1],
                    u[2], u[3], 1, 1, false, faces[i]);
        }
        return cube;
    }

    private static ModelPart part(float x, float y, float z, float sx, float sy, float sz,
            float ox, float oy, float oz, float[] front, float[] side, float[] back,
            float[] top) {
        ModelPart part = new ModelPart(
                List.of(cube(x, y, z, sx, sy, sz, front, side, back, top)), Map.of());
        part.m_104227_(ox, oy, oz);
        return part;
    }

    public DetailedHumanoidModel(int variant, int slot) {
        super(armorRoot(variant, slot));
    }

    /**
     * Keeps the u range and takes v from the fraction near to the fraction far of the rectangle's
     * height. For example, the arm rectangle {.180,.340,.251,.603} sliced from 0 to 10/12 ends at
     * .340 + .263 × 0.833 ≈ .559.
     */
    private static float[] slice(float[] uv, float near, float far) {
        return new float[]{uv[0], uv[1] + (uv[3] - uv[1]) * near, uv[2],
                uv[1] + (uv[3] - uv[1]) * far};
    }

    /**
     * A part with no cubes, used only to place a child at its pivot.
     */
    private static ModelPart empty(float x, float y, float z) {
        ModelPart part = new ModelPart(List.of(), Map.of());
        part.m_104227_(x, y, z);
        return part;
    }

    private static ModelPart armorRoot(int variant, int slot) {
        float[][] uv = MAPS[variant];
        boolean chest = slot == 0;
        // Slot 2 draws only the lowest 4 of the 12-high leg (8 to 12). Other leg slots draw the
        // upper 8 (0 to 8). The texture is cut by the same fractions, such as 8/12 to 12/12.
        float legTop = slot == 2 ? 8f : 0f;
        float legBottom = slot == 2 ? 12f : 8f;
        // The sleeve keeps the upper 10/12 of the arm texture to match its 10-high box.
        float[] sleeve = slice(uv[6], 0f, 10f / 12f);
        float[] leg = slice(uv[7], legTop / 12f, legBottom / 12f);
        // All seven named children are supplied for every slot. Slot 0 fills the body and arms,
        // and any other slot fills only the legs.
        return new ModelPart(List.of(), Map.of(
                "head", empty(0, 0, 0),
                "hat", empty(0, 0, 0),
                "body", chest ? part(-4, 0, -2, 8, 12, 4, 0, 0, 0, uv[4], uv[5], uv[5], uv[5])
                        : empty(0, 0, 0),
                "right_arm", chest ? part(-3, -2, -2, 4, 10, 4, -5, 2, 0, sleeve, sleeve, sleeve,
                        sleeve) : empty(-5, 2, 0),
                "left_arm", chest ? part(-1, -2, -2, 4, 10, 4, 5, 2, 0, sleeve, sleeve, sleeve,
                        sleeve) : empty(5, 2, 0),
                "right_leg", chest ? empty(-1.9f, 12, 0)
                        : part(-2, legTop, -2, 4, legBottom - legTop, 4, -1.9f, 12, 0, leg, leg,
                        leg, leg),
                "left_leg", chest ? empty(1.9f, 12, 0)
                        : part(-2, legTop, -2, 4, legBottom - legTop, 4, 1.9f, 12, 0, leg, leg,
                        leg, leg)
        ));
    }

    /**
     * Builds the full body. The hat is empty, and the arms and legs use one rectangle on all their
     * faces.
     */
    private static ModelPart root(int v) {
        float[][] u = MAPS[v];
        return new ModelPart(List.of(), Map.of(
                "head", part(-4,-8,-4,8,8,8,0,0,0,u[0],u[1],u[2],u[3]),
                "hat", new ModelPart(List.of(), Map.of()),
                "body", part(-4,0,-2,8,12,4,0,0,0,u[4],u[5],u[5],u[5]),
                "right_arm", part(-3,-2,-2,4,12,4,-5,2,0,u[6],u[6],u[6],u[6]),
                "left_arm", part(-1,-2,-2,4,12,4,5,2,0,u[6],u[6],u[6],u[6]),
                "right_leg", part(-2,0,-2,4,12,4,-1.9f,12,0,u[7],u[7],u[7],u[7]),
                "left_leg", part(-2,0,-2,4,12,4,1.9f,12,0,u[7],u[7],u[7],u[7])));
    }
}
