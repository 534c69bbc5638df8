// Stand-in for Mojang's com.mojang.blaze3d.vertex.Tesselator: renders nothing, records and prints each draw.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Vector3f;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();
    public final List<Draw> draws = new ArrayList<>();

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
        Draw draw = builder.end();
        draws.add(draw);
        System.out.println(draw);
    }

    public record Draw(VertexFormat.Mode mode, VertexFormat format, List<Vector3f> vertices, ShaderInstance shader, float[] color) {
        @Override
        public String toString() {
            return "draw " + mode + " " + format + " " + vertices.size() + " vertices shader " + (shader == null ? "none" : shader.getName())
                    + " color " + Arrays.toString(color);
        }
    }
}
