// Stand-in for Mojang's com.mojang.blaze3d.platform.GlStateManager: passes the calls to GL.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class GlStateManager {
    public static int _getInteger(int pname) { return GL11.glGetInteger(pname); }

    public static void _glBindFramebuffer(int target, int framebuffer) { GL30.glBindFramebuffer(target, framebuffer); }
}
