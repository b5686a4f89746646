// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import net.minecraft.core.Direction;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Boxes and child parts, with a pivot, rotation and scale; draws its quads into a vertex consumer. */
public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float f_233553_ = 1, yScale = 1, f_233555_ = 1;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }
    public void m_104227_(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
    public void m_104315_(ModelPart other) {
        x = other.x; y = other.y; z = other.z; xRot = other.xRot; yRot = other.yRot; zRot = other.zRot;
        f_233553_ = other.f_233553_; yScale = other.yScale; f_233555_ = other.f_233555_;
    }
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(x / 16, y / 16, z / 16);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.m_252781_(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (f_233553_ != 1 || yScale != 1 || f_233555_ != 1) pose.m_85841_(f_233553_, yScale, f_233555_);
    }
    public void m_104301_(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        if (!f_104207_) return;
        pose.m_85836_();
        m_104299_(pose);
        PoseStack.Pose last = pose.m_85850_();
        for (Cube cube : cubes)
            for (Polygon polygon : cube.f_104341_) {
                if (polygon == null) continue;
                // Color is fixed at 255 per channel; Minecraft's render takes red, green, blue and
                // alpha and writes those.
                for (Vertex v : polygon.f_104359_)
                    consumer.m_252986_(last.m_252922_(), v.pos.x / 16, v.pos.y / 16, v.pos.z / 16).m_6122_(255, 255, 255, 255)
                            .m_7421_(v.u, v.v).m_86008_(overlay).m_85969_(light)
                            .m_252939_(last.m_252943_(), polygon.normal.x, polygon.normal.y, polygon.normal.z).m_5752_();
            }
        for (ModelPart child : children.values()) child.m_104301_(pose, consumer, light, overlay);
        pose.m_85849_();
    }

    public record Vertex(Vector3f pos, float u, float v) {}

    public static final class Polygon {
        public final Vertex[] f_104359_;
        final Vector3f normal;

        /**
         * The mirror argument is ignored; Minecraft reverses a mirrored face's vertex order and
         * negates its normal's x.
         */
        public Polygon(Vertex[] vertices, float u1, float v1, float u2, float v2, float texWidth, float texHeight, boolean mirror, Direction direction) {
            f_104359_ = new Vertex[]{
                    new Vertex(vertices[0].pos(), u2 / texWidth, v1 / texHeight), new Vertex(vertices[1].pos(), u1 / texWidth, v1 / texHeight),
                    new Vertex(vertices[2].pos(), u1 / texWidth, v2 / texHeight), new Vertex(vertices[3].pos(), u2 / texWidth, v2 / texHeight)};
            normal = new Vector3f(direction.stepX(), direction.stepY(), direction.stepZ());
        }
    }

    /** A box; its faces come in the order down, up, west, north, east, south. */
    public static final class Cube {
        public final Polygon[] f_104341_;

        public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d, float growX, float growY, float growZ,
                boolean mirror, float texWidth, float texHeight, Set<Direction> visible) {
            // mirror is ignored here too; Minecraft swaps a mirrored box's two x bounds before
            // making its corners.
            float x2 = x + w + growX, y2 = y + h + growY, z2 = z + d + growZ;
            x -= growX; y -= growY; z -= growZ;
            Vertex a = v(x, y, z), b = v(x2, y, z), c = v(x2, y2, z), e = v(x, y2, z), f = v(x, y, z2), g = v(x2, y, z2), h2 = v(x2, y2, z2), i = v(x, y2, z2);
            Polygon[] all = {
                    new Polygon(new Vertex[]{g, f, a, b}, texU + d, texV, texU + d + w, texV + d, texWidth, texHeight, mirror, Direction.DOWN),
                    new Polygon(new Vertex[]{c, e, i, h2}, texU + d + w, texV + d, texU + d + w + w, texV, texWidth, texHeight, mirror, Direction.UP),
                    new Polygon(new Vertex[]{a, f, i, e}, texU, texV + d, texU + d, texV + d + h, texWidth, texHeight, mirror, Direction.WEST),
                    new Polygon(new Vertex[]{b, a, e, c}, texU + d, texV + d, texU + d + w, texV + d + h, texWidth, texHeight, mirror, Direction.NORTH),
                    new Polygon(new Vertex[]{g, b, c, h2}, texU + d + w, texV + d, texU + d + w + d, texV + d + h, texWidth, texHeight, mirror, Direction.EAST),
                    new Polygon(new Vertex[]{f, g, h2, i}, texU + d + w + d, texV + d, texU + d + w + d + w, texV + d + h, texWidth, texHeight, mirror, Direction.SOUTH)};
            Direction[] order = {Direction.DOWN, Direction.UP, Direction.WEST, Direction.NORTH, Direction.EAST, Direction.SOUTH};
            f_104341_ = java.util.stream.IntStream.range(0, 6).filter(n -> visible.contains(order[n])).mapToObj(n -> all[n]).toArray(Polygon[]::new);
        }
        private static Vertex v(float x, float y, float z) { return new Vertex(new Vector3f(x, y, z), 0, 0); }
    }
}
