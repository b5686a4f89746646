// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Records every finished vertex: position, colour, texture coordinates and light. */
public class BufferBuilder implements VertexConsumer {
    public record Vertex(double x, double y, double z, int color, float u, float v, int light) {}

    public record RenderedBuffer(VertexFormat.Mode mode, List<Vertex> vertices) {}

    public final List<Vertex> vertices = new ArrayList<>();
    private VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
    private double x, y, z;
    private int color = -1, light;
    private float u, v;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { this.mode = mode; vertices.clear(); }
    public RenderedBuffer m_231175_() { RenderedBuffer done = new RenderedBuffer(mode, List.copyOf(vertices)); vertices.clear(); return done; }
    public VertexConsumer vertex(double x, double y, double z) { this.x = x; this.y = y; this.z = z; return this; }
    public VertexConsumer m_6122_(int r, int g, int b, int a) { color = a << 24 | r << 16 | g << 8 | b; return this; }
    public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
    /**
     * The overlay here, and the normal below, are ignored and never recorded, whereas Minecraft's
     * builder writes them into the vertex data.
     */
    public VertexConsumer m_86008_(int overlay) { return this; }
    public VertexConsumer m_85969_(int light) { this.light = light; return this; }
    public VertexConsumer normal(float x, float y, float z) { return this; }
    public void m_5752_() { vertices.add(new Vertex(x, y, z, color, u, v, light)); color = -1; }
}
