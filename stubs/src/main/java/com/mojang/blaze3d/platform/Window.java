// Stand-in for Mojang's com.mojang.blaze3d.platform.Window: a hidden GLFW window whose GL context the game draws with.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public final class Window {
    private int width;
    private int height;

    public Window(int width, int height) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("Unable to initialize GLFW (is there a display? start under xvfb-run)");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        long handle = GLFW.glfwCreateWindow(width, height, "Minecraft* 1.20.1", 0, 0);
        if (handle == 0) throw new IllegalStateException("Failed to create the GLFW window");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        setSize(width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_85441_() { return width; }

    public int m_85442_() { return height; }

    public int m_85445_() { return (int) Math.ceil(width / (double) guiScale()); }

    public int m_85446_() { return (int) Math.ceil(height / (double) guiScale()); }

    /** The automatic GUI scale: the largest that keeps at least 320x240 scaled pixels. */
    private int guiScale() {
        int scale = 1;
        while (scale < width && scale < height && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        return scale;
    }
}
