// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: keeps the shader state and passes the GL state calls to GL.
package com.mojang.blaze3d.systems;

import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class RenderSystem {
    private static final Set<ResourceLocation> MISSING_TEXTURES = new HashSet<>();
    private static ShaderInstance shader;
    private static float[] shaderColor = { 1, 1, 1, 1 };

    /**
     * No render-thread check, unlike Minecraft's RenderSystem, which asserts it and goes through
     * GlStateManager's cached state.
     */
    public static void enableBlend() { GL11.glEnable(GL11.GL_BLEND); }

    public static void disableBlend() { GL11.glDisable(GL11.GL_BLEND); }

    public static void defaultBlendFunc() {
        GL14.glBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
    }

    public static void blendFunc(int source, int destination) { GL11.glBlendFunc(source, destination); }

    public static void depthMask(boolean flag) { GL11.glDepthMask(flag); }

    public static void enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }

    public static void disableDepthTest() { GL11.glDisable(GL11.GL_DEPTH_TEST); }

    public static void enableCull() { GL11.glEnable(GL11.GL_CULL_FACE); }

    public static void disableCull() { GL11.glDisable(GL11.GL_CULL_FACE); }

    public static void lineWidth(float width) { GL11.glLineWidth(width); }

    public static void clearColor(float red, float green, float blue, float alpha) { GL11.glClearColor(red, green, blue, alpha); }

    public static void viewport(int x, int y, int width, int height) { GL11.glViewport(x, y, width, height); }

    /** The game loads a missing texture as its missing-texture pattern and warns. */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        // Binds nothing and records no texture id for the unit, unlike Minecraft, which fetches
        // the texture and stores its id.
        if (RenderSystem.class.getResource("/assets/" + texture.namespace() + "/" + texture.path()) == null && MISSING_TEXTURES.add(texture)) {
            LogUtils.getLogger().warn("Failed to load texture: {}", texture);
        }
    }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static ShaderInstance getShader() { return shader; }

    public static void setShaderColor(float red, float green, float blue, float alpha) { shaderColor = new float[] { red, green, blue, alpha }; }

    public static float[] getShaderColor() { return shaderColor; }
}
