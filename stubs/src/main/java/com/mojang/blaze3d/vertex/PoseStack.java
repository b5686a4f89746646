// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { stack.getLast().pose.translate(x, y, z); }
    /**
     * Unlike Minecraft, a negative uniform scale leaves the normal matrix unflipped here, and
     * uneven factors set plain reciprocals without its inverse-cube-root rescaling.
     */
    public void m_85841_(float x, float y, float z) {
        Pose last = stack.getLast();
        last.pose.scale(x, y, z);
        if (x == y && y == z) return;
        last.normal.scale(1 / x, 1 / y, 1 / z);
    }
    public void m_252781_(Quaternionf rotation) { Pose last = stack.getLast(); last.pose.rotate(rotation); last.normal.rotate(rotation); }
    public void m_85836_() { Pose last = stack.getLast(); stack.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal))); }
    public void m_85849_() { stack.removeLast(); }
    public Pose m_85850_() { return stack.getLast(); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
