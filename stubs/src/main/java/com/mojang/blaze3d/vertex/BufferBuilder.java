// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder: collects the vertices, transformed by their matrix.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private List<Vector3f> vertices;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        this.mode = mode;
        this.format = format;
        vertices = new ArrayList<>();
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        vertices.add(matrix.transformPosition(new Vector3f(x, y, z)));
        return this;
    }

    /**
     * Texture coordinates are dropped here; the game's BufferBuilder writes them into the vertex.
     */
    @Override
    public VertexConsumer m_7421_(float u, float v) { return this; }

    /**
     * Colour is dropped too.
     */
    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) { return this; }

    @Override
    public void m_5752_() {}

    Tesselator.Draw end() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new Tesselator.Draw(mode, format, vertices, RenderSystem.getShader(), RenderSystem.getShaderColor());
    }
}
