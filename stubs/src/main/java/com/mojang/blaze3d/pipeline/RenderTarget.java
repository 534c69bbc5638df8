// Stand-in for Mojang's com.mojang.blaze3d.pipeline.RenderTarget: the window's own framebuffer.
package com.mojang.blaze3d.pipeline;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class RenderTarget {
    public int width;
    public int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Always binds framebuffer 0; Minecraft's RenderTarget binds its own framebuffer here.
     */
    public void m_83947_(boolean setViewport) {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        if (setViewport) GL11.glViewport(0, 0, width, height);
    }
}
