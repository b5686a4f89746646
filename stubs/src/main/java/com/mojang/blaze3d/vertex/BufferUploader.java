// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Keeps what was drawn directly, for the frame to show. */
public class BufferUploader {
    public static final List<BufferBuilder.RenderedBuffer> DRAWN = new ArrayList<>();

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { DRAWN.add(buffer); }
}
