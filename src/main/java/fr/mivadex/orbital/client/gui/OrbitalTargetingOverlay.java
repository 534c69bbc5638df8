/*
 * Runs a client-only targeting mode whose state lives entirely in static fields. open() activates
 * it; tick() fades it in over ten ticks while casting a 200-block ray along the look direction to
 * choose a target block; render() applies the shader and draws the HUD panels each frame.
 * Scrolling adjusts the power, and a left or right click with a target sends a
 * FireOrbitalLaserPacket and starts closing. close() only begins the fade-out: tick() counts it
 * down and forceClose() finally clears the active state, which it also does at once if the held
 * item is not ORBITAL_GUN or the m_6084_ check fails.
 */
package fr.mivadex.orbital.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import fr.mivadex.orbital.client.renderers.OrbitalTargetHighlightRenderer;
import fr.mivadex.orbital.client.shaders.OrbitalTargetingShader;
import fr.mivadex.orbital.common.init.OrbitalItems;
import fr.mivadex.orbital.common.networking.OrbitalPackets;
import fr.mivadex.orbital.common.networking.packets.FireOrbitalLaserPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

public class OrbitalTargetingOverlay {

    /**
     * Power is clamped to [MIN_POWER, MAX_POWER] and moves by POWER_STEP for each accepted scroll,
     * so going from the initial 2.0 to 10.0 takes about 80 steps.
     */
    private static final float MIN_POWER = 0.5f;
    private static final float MAX_POWER = 10.0f;
    private static final float POWER_STEP = 0.1f;

    private static boolean isActive = false;
    /**
     * open() does not reset this value, so each session starts at the last chosen power.
     */
    private static float currentPower = 2.0f;
    private static BlockPos targetPos = null;

    /**
     * animationTicks runs from 0 to ANIMATION_DURATION, and overlayAlpha is their ratio, so tick 5
     * gives an alpha of 0.5.
     */
    private static int animationTicks = 0;
    private static boolean closing = false;
    private static final int ANIMATION_DURATION = 10;

    private static float overlayAlpha = 0.0f;
    private static float targetHighlightPulse = 0.0f;

    /**
     * Wall-clock millisecond timestamps used to throttle scrolls to 50 ms and clicks to 200 ms.
     */
    private static long lastScrollTime = 0;
    private static long lastClickTime = 0;

    /**
     * Restarts the fade-in from alpha 0 even if called in the middle of closing. The target and
     * power are left unchanged.
     */
    public static void open() {
        isActive = true;
        closing = false;
        animationTicks = 0;
        overlayAlpha = 0.0f;
    }

    public static void close() {
        // Calling this while inactive or already closing does nothing.
        if (!isActive || closing) return;
        closing = true;
    }

    public static boolean isActive() {
        return isActive;
    }

    public static void tick() {
        if (!isActive) return;

        Minecraft mc = Minecraft.m_91087_();
        // These exits skip the fade-out and end the mode at once.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            forceClose();
            return;
        }

        if (!mc.f_91074_.m_6084_() || mc.f_91074_.m_21205_().m_41720_() != OrbitalItems.ORBITAL_GUN.get()) {
            forceClose();
            return;
        }

        // Fade-in: alpha goes 0.1, 0.2, ... 1.0 over ten ticks, then stays at 1.0. The target
        // keeps being updated throughout.
        if (!closing) {
            if (animationTicks < ANIMATION_DURATION) {
                animationTicks++;
                overlayAlpha = (float) animationTicks / ANIMATION_DURATION;
            } else {
                overlayAlpha = 1.0f;
            }

            updateTargetedBlock();
        } else {
            // Fade-out runs down from the current animationTicks, so closing at tick 4 takes four
            // ticks. Clearing the target on every tick stops clicks from firing and removes the
            // highlight.
            if (animationTicks > 0) {
                animationTicks--;
                overlayAlpha = (float) animationTicks / ANIMATION_DURATION;

                targetPos = null;
                OrbitalTargetHighlightRenderer.clear();
            } else {
                // isActive stays true until this point, so the HUD keeps rendering with falling
                // alpha during the fade-out.
                forceClose();
                return;
            }
        }

        if (!closing) {
            // Maps sin(m_46467_() * 0.15) into 0..1 using *0.5+0.5. One full cycle takes about 42
            // units of m_46467_().
            targetHighlightPulse = (float) (Math.sin(mc.f_91073_.m_46467_() * 0.15f) * 0.5 + 0.5);
        }
    }

    private static void updateTargetedBlock() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        Vec3 eyePos = mc.f_91074_.m_20299_(1.0f);
        Vec3 lookVec = mc.f_91074_.m_20252_(1.0f);
        // ClipContext with OUTLINE and Fluid.NONE ignores fluids, so the first block outline hit
        // along the 200-block ray becomes the target.
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(200.0));

        BlockHitResult result = mc.f_91073_.m_45547_(new ClipContext(
                eyePos, endPos,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                mc.f_91074_
        ));

        if (result.m_6662_() == HitResult.Type.BLOCK) {
            targetPos = result.m_82425_();
            OrbitalTargetHighlightRenderer.setHighlightedBlock(targetPos);
        } else {
            targetPos = null;
            OrbitalTargetHighlightRenderer.setHighlightedBlock(null);
        }
    }

    public static void render(PoseStack poseStack, float partialTick) {
        if (!isActive) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // The shader uses the current fade alpha and is applied before the HUD is drawn over it.
        OrbitalTargetingShader.applyShader(partialTick, overlayAlpha);

        renderTargetingHUD(poseStack, overlayAlpha);
    }

    /**
     * Draw order is the crosshair, the power panel, the target panel (only when a target exists),
     * then scanlines at 30% of the alpha.
     */
    private static void renderTargetingHUD(PoseStack poseStack, float alpha) {
        Minecraft mc = Minecraft.m_91087_();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        renderCrosshair(poseStack, screenWidth, screenHeight, alpha);

        renderPowerIndicator(poseStack, screenWidth, screenHeight, alpha);

        if (targetPos != null) {
            renderTargetInfo(poseStack, screenWidth, screenHeight, alpha);
        }

        renderScanlines(poseStack, screenWidth, screenHeight, alpha * 0.3f);
    }

    /**
     * Draws four 20 px arms that start 5 px from the center, leaving a 10 px empty square there.
     * DEBUG_LINES reads vertices in pairs, so each pair below is one segment.
     */
    private static void renderCrosshair(PoseStack poseStack, int width, int height, float alpha) {
        int centerX = width / 2;
        int centerY = height / 2;
        int size = 20;
        int gap = 5;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        poseStack.m_85836_();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        RenderSystem.setShaderColor(0.0f, 0.8f, 1.0f, alpha);
        buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85814_);

        buffer.m_252986_(matrix, centerX, centerY - gap - size, 0.0f).m_5752_();
        buffer.m_252986_(matrix, centerX, centerY - gap, 0.0f).m_5752_();

        buffer.m_252986_(matrix, centerX, centerY + gap, 0.0f).m_5752_();
        buffer.m_252986_(matrix, centerX, centerY + gap + size, 0.0f).m_5752_();

        buffer.m_252986_(matrix, centerX - gap - size, centerY, 0.0f).m_5752_();
        buffer.m_252986_(matrix, centerX - gap, centerY, 0.0f).m_5752_();

        buffer.m_252986_(matrix, centerX + gap, centerY, 0.0f).m_5752_();
        buffer.m_252986_(matrix, centerX + gap + size, centerY, 0.0f).m_5752_();

        tesselator.m_85914_();
        poseStack.m_85849_();

        // Resetting the shader color keeps later draws from picking up this tint.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    private static void renderPowerIndicator(PoseStack poseStack, int width, int height, float alpha) {
        Minecraft mc = Minecraft.m_91087_();

        // The panel is 150x50, 10 px from the left edge, with its bottom 10 px above the screen
        // bottom (height-60+50).
        int x = 10;
        int y = height - 60;

        // Colours are ARGB ints. alpha*200 in the top byte makes the panel at most about 78%
        // opaque.
        fill(poseStack, x, y, x + 150, y + 50, (int)(alpha * 200) << 24 | 0x1A1A1A);

        drawGlowingBorder(poseStack, x, y, x + 150, y + 50, alpha);

        String powerText = String.format("POWER: %.1f", currentPower);
        mc.f_91062_.m_271703_(powerText, x + 10, y + 10,
                (int)(alpha * 255) << 24 | 0x00CCFF,
                false,
                poseStack.m_85850_().m_252922_(),
                mc.m_91269_().m_110104_(),
                Font.DisplayMode.NORMAL,
                0,
                0xF000F0);

        int barWidth = 130;
        int barHeight = 10;
        int barX = x + 10;
        int barY = y + 30;

        fill(poseStack, barX, barY, barX + barWidth, barY + barHeight, (int)(alpha * 150) << 24 | 0x333333);

        // Maps power linearly onto the bar. For power 2.0, the ratio is (2.0-0.5)/9.5 ≈ 0.158, and
        // 130*0.158 truncates to 20 filled pixels.
        float powerRatio = (currentPower - MIN_POWER) / (MAX_POWER - MIN_POWER);
        int filledWidth = (int)(barWidth * powerRatio);

        int color = getColorForPower(powerRatio);
        fill(poseStack, barX, barY, barX + filledWidth, barY + barHeight, (int)(alpha * 255) << 24 | color);
    }

    private static void renderTargetInfo(PoseStack poseStack, int width, int height, float alpha) {
        Minecraft mc = Minecraft.m_91087_();

        // The target panel is 150x70 in the top-right corner, 10 px from the right edge.
        int x = width - 160;
        int y = 10;

        fill(poseStack, x, y, x + 150, y + 70, (int)(alpha * 200) << 24 | 0x1A1A1A);
        drawGlowingBorder(poseStack, x, y, x + 150, y + 70, alpha);

        // The title's alpha swings between 50% and 100% of the fade alpha as the pulse moves.
        float pulseAlpha = alpha * (0.5f + targetHighlightPulse * 0.5f);
        mc.f_91062_.m_271703_("TARGET LOCKED", x + 10, y + 10,
                (int)(pulseAlpha * 255) << 24 | 0x00FF00,
                false,
                poseStack.m_85850_().m_252922_(),
                mc.m_91269_().m_110104_(),
                Font.DisplayMode.NORMAL,
                0,
                0xF000F0);

        String coords = String.format("X: %d Y: %d Z: %d",
                targetPos.m_123341_(), targetPos.m_123342_(), targetPos.m_123343_());
        mc.f_91062_.m_271703_(coords, x + 10, y + 30,
                (int)(alpha * 255) << 24 | 0x00CCFF,
                false,
                poseStack.m_85850_().m_252922_(),
                mc.m_91269_().m_110104_(),
                Font.DisplayMode.NORMAL,
                0,
                0xF000F0);

        // Recomputed every frame, so it follows the player's movement even though targetPos
        // changes only once per tick.
        double distance = mc.f_91074_.m_20182_().m_82554_(Vec3.m_82512_(targetPos));
        String distText = String.format("DIST: %.1fm", distance);
        mc.f_91062_.m_271703_(distText, x + 10, y + 50,
                (int)(alpha * 255) << 24 | 0x00CCFF,
                false,
                poseStack.m_85850_().m_252922_(),
                mc.m_91269_().m_110104_(),
                Font.DisplayMode.NORMAL,
                0,
                0xF000F0);
    }

    /**
     * Draws one horizontal line every 4 px across the full width. The colour alpha is the passed
     * alpha times 0.02, so at full fade it is 0.3*0.02 = 0.006.
     */
    private static void renderScanlines(PoseStack poseStack, int width, int height, float alpha) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        poseStack.m_85836_();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        RenderSystem.setShaderColor(0.0f, 0.8f, 1.0f, alpha * 0.02f);
        buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85814_);

        for (int y = 0; y < height; y += 4) {
            buffer.m_252986_(matrix, 0, y, 0.0f).m_5752_();
            buffer.m_252986_(matrix, width, y, 0.0f).m_5752_();
        }

        tesselator.m_85914_();
        poseStack.m_85849_();

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * Unpacks an ARGB int into shader-colour floats and draws one untextured quad, enabling blend
     * and then disabling it again around each call.
     */
    private static void fill(PoseStack poseStack, int x1, int y1, int x2, int y2, int color) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // For alpha 1, (int)(255)<<24 makes a negative int. The & 255 masks off the sign-extended
        // bits. Example: 0xC81A1A1A gives a≈0.784 and r=g=b≈0.102.
        float a = (color >> 24 & 255) / 255.0F;
        float r = (color >> 16 & 255) / 255.0F;
        float g = (color >> 8 & 255) / 255.0F;
        float b = (color & 255) / 255.0F;

        RenderSystem.setShaderColor(r, g, b, a);
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85814_);

        buffer.m_252986_(matrix, x1, y2, 0.0F).m_5752_();
        buffer.m_252986_(matrix, x2, y2, 0.0F).m_5752_();
        buffer.m_252986_(matrix, x2, y1, 0.0F).m_5752_();
        buffer.m_252986_(matrix, x1, y1, 0.0F).m_5752_();

        tesselator.m_85914_();

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    /**
     * Draws four 1 px fills along the inside of the rectangle's edges.
     */
    private static void drawGlowingBorder(PoseStack poseStack, int x1, int y1, int x2, int y2, float alpha) {
        int color = (int)(alpha * 255) << 24 | 0x00CCFF;

        fill(poseStack, x1, y1, x2, y1 + 1, color);
        fill(poseStack, x1, y2 - 1, x2, y2, color);
        fill(poseStack, x1, y1, x1 + 1, y2, color);
        fill(poseStack, x2 - 1, y1, x2, y2, color);
    }

    private static int getColorForPower(float ratio) {
        return 0x00F0FF;
    }

    public static boolean handleMouseScroll(double delta) {
        // Returns false only when the overlay is inactive or closing, which lets the scroll
        // through. Within 50 ms of the last accepted scroll, input is consumed but ignored.
        if (!isActive || closing) return false;

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastScrollTime < 50) return true;

        lastScrollTime = currentTime;

        // Only the sign of delta matters: any positive delta adds one step, and zero or a negative
        // delta removes one.
        if (delta > 0) {
            currentPower = Math.min(MAX_POWER, currentPower + POWER_STEP);
        } else {
            currentPower = Math.max(MIN_POWER, currentPower - POWER_STEP);
        }

        return true;
    }

    public static boolean handleMouseClick(int button) {
        if (!isActive || closing) return false;

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 200) return true;

        // This is updated before the target check, so even a click that does not fire restarts the
        // 200 ms window.
        lastClickTime = currentTime;

        if (targetPos != null && (button == GLFW.GLFW_MOUSE_BUTTON_LEFT || button == GLFW.GLFW_MOUSE_BUTTON_RIGHT)) {
            // Firing starts the fade-out, and setting closing blocks any more clicks or scrolls.
            OrbitalPackets.sendToServer(new FireOrbitalLaserPacket(targetPos, currentPower));
            close();
            return true;
        }

        return false;
    }

    public static boolean handleKeyPress(int keyCode) {
        // Unlike the mouse handlers, this does not check closing, but close() ignores repeated
        // calls anyway.
        if (!isActive) return false;

        // Escape or E closes the overlay
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_E) {
            close();
            return true;
        }

        return false;
    }

    /**
     * Hard stop with no fade. overlayAlpha is left as it is here, but open() resets it.
     */
    private static void forceClose() {
        isActive = false;
        closing = false;
        animationTicks = 0;
        targetPos = null;
        OrbitalTargetHighlightRenderer.setHighlightedBlock(null);
    }
}
