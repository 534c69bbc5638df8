/*
 * Draws a pulsing highlight around a single selected block: a thin outlined box with faint
 * translucent faces, plus short brackets at its eight corners. Callers set or clear the block
 * through static methods. Each render call advances a fade-in from wall-clock time, multiplies it
 * by a sine pulse from a level counter, and passes the result as alpha to the box and bracket
 * passes. Both passes shift the pose by the negated camera position so they can work in absolute
 * block coordinates, and both feed the same line and quad helpers. All state is static, so only
 * one block is highlighted at a time.
 */
package fr.mivadex.orbital.client.renderers;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Renderer pour highlighter la zone ciblée
 */
public class OrbitalTargetHighlightRenderer {

    /**
     * While this is null, render returns at once and draws nothing.
     */
    private static BlockPos highlightedBlock = null;
    /**
     * Fade-in factor between 0 and 1. It resets to 0 whenever a different block is set, and render
     * raises it.
     */
    private static float highlightAlpha = 0f;
    /**
     * Wall-clock milliseconds of the last block change or render, used to turn the gap between
     * frames into seconds.
     */
    private static long lastUpdateTime = 0;

    /**
     * Définit le bloc à highlight
     */
    public static void setHighlightedBlock(BlockPos pos) {
        // Setting an equal position again keeps the current alpha and timestamp, so calling this
        // every frame doesn't restart the fade. A null clears the block but leaves the alpha
        // unchanged, unlike clear.
        if (pos != null && !pos.equals(highlightedBlock)) {
            highlightedBlock = pos;
            highlightAlpha = 0f; // Fade in
            // Stamping the time here makes the first render after a change measure from this
            // moment rather than from an older frame.
            lastUpdateTime = System.currentTimeMillis();
        } else if (pos == null) {
            highlightedBlock = null;
        }
    }

    /**
     * Rendu du highlight
     */
    public static void render(PoseStack poseStack) {
        if (highlightedBlock == null) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Update animation
        long currentTime = System.currentTimeMillis();
        // Example: 50 ms since the last frame gives 0.05 s, which adds 0.15 to alpha, so a full
        // fade from 0 takes about a third of a second.
        float deltaTime = (currentTime - lastUpdateTime) / 1000f;
        lastUpdateTime = currentTime;

        // Fade in progressif
        if (highlightAlpha < 1f) {
            // The clamp keeps a long pause between frames from pushing alpha past 1.
            highlightAlpha = Math.min(1f, highlightAlpha + deltaTime * 3f);
        }

        // Pulsing effect
        float pulse = (float) (Math.sin(mc.f_91073_.m_46467_() * 0.1f) * 0.3f + 0.7f);
        // The pulse is 0.7 ± 0.3, so it stays between 0.4 and 1.0 and effectiveAlpha never drops
        // below 40% of the fade. When the counter is 0 the sine is 0 and the pulse is 0.7.
        float effectiveAlpha = highlightAlpha * pulse;

        Vec3 camPos = mc.f_91063_.m_109153_().m_90583_();

        poseStack.m_85836_();
        // Translating by the negated camera position lets the helpers pass absolute block
        // coordinates, which then land relative to the camera.
        poseStack.m_85837_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);

        // Render box outline
        renderHighlightBox(poseStack, highlightedBlock, effectiveAlpha);

        // Render corner brackets (style militaire)
        renderCornerBrackets(poseStack, highlightedBlock, effectiveAlpha);

        poseStack.m_85849_();
    }

    private static void renderHighlightBox(PoseStack poseStack, BlockPos pos, float alpha) {
        // Growing the box by 0.002 on every side puts its faces just outside the block's own
        // faces.
        AABB box = new AABB(pos).m_82400_(0.002);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // With depth testing off, the outline and faces show through any terrain in front of them.
        // With culling off, the faces are visible from inside the box too.
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Couleur cyan/bleu militaire
        float r = 0.0f;
        float g = 0.8f;
        float b = 1.0f;

        // Lignes du box
        buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
        // DEBUG_LINES consumes vertices in pairs, one segment per pair, which is exactly what line
        // emits. The buffer is drawn before it is started again for the faces.
        drawBoxEdges(buffer, matrix, box, r, g, b, alpha);
        tesselator.m_85914_();

        // Faces avec transparence
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Faces use 15% of the outline's alpha: a full alpha of 1.0 gives 0.15.
        drawBoxFaces(buffer, matrix, box, r, g, b, alpha * 0.15f);
        tesselator.m_85914_();

        // Restores depth testing, culling and blending once the box is done; the bracket pass then
        // sets its own state again.
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void renderCornerBrackets(PoseStack poseStack, BlockPos pos, float alpha) {
        // Brackets sit on a box grown by 0.05, wider than the outline's 0.002, so they stand
        // slightly clear of the outline.
        AABB box = new AABB(pos).m_82400_(0.05);
        float bracketSize = 0.2f;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172811_);
        // A width of 3 makes brackets thicker than the outline; it is reset to 1 after drawing.
        // Unlike the box pass, culling isn't touched here.
        RenderSystem.lineWidth(3.0f);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Couleur cyan plus brillante
        float r = 0.0f;
        float g = 1.0f;
        float b = 1.0f;

        buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);

        // Dessiner les brackets dans les 8 coins
        drawCornerBracket(buffer, matrix, box, box.f_82288_, box.f_82289_, box.f_82290_, bracketSize, r, g, b, alpha);
        // Corners are visited as every min/max combination of the three axes: four at one z bound,
        // then four at the other.
        drawCornerBracket(buffer, matrix, box, box.f_82291_, box.f_82289_, box.f_82290_, bracketSize, r, g, b, alpha);
        drawCornerBracket(buffer, matrix, box, box.f_82288_, box.f_82292_, box.f_82290_, bracketSize, r, g, b, alpha);
        drawCornerBracket(buffer, matrix, box, box.f_82291_, box.f_82292_, box.f_82290_, bracketSize, r, g, b, alpha);

        drawCornerBracket(buffer, matrix, box, box.f_82288_, box.f_82289_, box.f_82293_, bracketSize, r, g, b, alpha);
        drawCornerBracket(buffer, matrix, box, box.f_82291_, box.f_82289_, box.f_82293_, bracketSize, r, g, b, alpha);
        drawCornerBracket(buffer, matrix, box, box.f_82288_, box.f_82292_, box.f_82293_, bracketSize, r, g, b, alpha);
        drawCornerBracket(buffer, matrix, box, box.f_82291_, box.f_82292_, box.f_82293_, bracketSize, r, g, b, alpha);

        tesselator.m_85914_();

        RenderSystem.lineWidth(1.0f);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /**
     * The twelve edges are emitted as vertex pairs: four around the lower face, four around the
     * upper face and four vertical ones, each edge once.
     */
    private static void drawBoxEdges(BufferBuilder buffer, Matrix4f matrix, AABB box,
                                     float r, float g, float b, float alpha) {
        // 12 arêtes du cube
        // Bottom
        line(buffer, matrix, box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82289_, box.f_82290_, r, g, b, alpha);
        line(buffer, matrix, box.f_82291_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82289_, box.f_82293_, r, g, b, alpha);
        line(buffer, matrix, box.f_82291_, box.f_82289_, box.f_82293_, box.f_82288_, box.f_82289_, box.f_82293_, r, g, b, alpha);
        line(buffer, matrix, box.f_82288_, box.f_82289_, box.f_82293_, box.f_82288_, box.f_82289_, box.f_82290_, r, g, b, alpha);

        // Top
        line(buffer, matrix, box.f_82288_, box.f_82292_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82290_, r, g, b, alpha);
        line(buffer, matrix, box.f_82291_, box.f_82292_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_, r, g, b, alpha);
        line(buffer, matrix, box.f_82291_, box.f_82292_, box.f_82293_, box.f_82288_, box.f_82292_, box.f_82293_, r, g, b, alpha);
        line(buffer, matrix, box.f_82288_, box.f_82292_, box.f_82293_, box.f_82288_, box.f_82292_, box.f_82290_, r, g, b, alpha);

        // Sides
        line(buffer, matrix, box.f_82288_, box.f_82289_, box.f_82290_, box.f_82288_, box.f_82292_, box.f_82290_, r, g, b, alpha);
        line(buffer, matrix, box.f_82291_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82290_, r, g, b, alpha);
        line(buffer, matrix, box.f_82291_, box.f_82289_, box.f_82293_, box.f_82291_, box.f_82292_, box.f_82293_, r, g, b, alpha);
        line(buffer, matrix, box.f_82288_, box.f_82289_, box.f_82293_, box.f_82288_, box.f_82292_, box.f_82293_, r, g, b, alpha);
    }

    /**
     * Each face lists its four corners in an order that walks around the face, which QUADS mode
     * needs to form one quad per group of four vertices.
     */
    private static void drawBoxFaces(BufferBuilder buffer, Matrix4f matrix, AABB box,
                                     float r, float g, float b, float alpha) {
        // 6 faces du cube
        // Bottom
        quad(buffer, matrix, box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82289_, box.f_82290_,
                box.f_82291_, box.f_82289_, box.f_82293_, box.f_82288_, box.f_82289_, box.f_82293_, r, g, b, alpha);

        // Top
        quad(buffer, matrix, box.f_82288_, box.f_82292_, box.f_82290_, box.f_82288_, box.f_82292_, box.f_82293_,
                box.f_82291_, box.f_82292_, box.f_82293_, box.f_82291_, box.f_82292_, box.f_82290_, r, g, b, alpha);

        // North (-Z)
        quad(buffer, matrix, box.f_82288_, box.f_82289_, box.f_82290_, box.f_82288_, box.f_82292_, box.f_82290_,
                box.f_82291_, box.f_82292_, box.f_82290_, box.f_82291_, box.f_82289_, box.f_82290_, r, g, b, alpha);

        // South (+Z)
        quad(buffer, matrix, box.f_82291_, box.f_82289_, box.f_82293_, box.f_82291_, box.f_82292_, box.f_82293_,
                box.f_82288_, box.f_82292_, box.f_82293_, box.f_82288_, box.f_82289_, box.f_82293_, r, g, b, alpha);

        // West (-X)
        quad(buffer, matrix, box.f_82288_, box.f_82289_, box.f_82293_, box.f_82288_, box.f_82292_, box.f_82293_,
                box.f_82288_, box.f_82292_, box.f_82290_, box.f_82288_, box.f_82289_, box.f_82290_, r, g, b, alpha);

        // East (+X)
        quad(buffer, matrix, box.f_82291_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82290_,
                box.f_82291_, box.f_82292_, box.f_82293_, box.f_82291_, box.f_82289_, box.f_82293_, r, g, b, alpha);
    }

    /**
     * Each segment runs from the corner toward the box centre: a coordinate below the centre gets
     * +size, otherwise -size. Example: on a box spanning 0 to 1 in x, a corner at x=0 gets sx=0.2
     * and reaches 0.2, while one at x=1 reaches 0.8.
     */
    private static void drawCornerBracket(BufferBuilder buffer, Matrix4f matrix, AABB box,
                                          double x, double y, double z, float size,
                                          float r, float g, float b, float alpha) {
        // Les lignes pointent vers le centre du box
        float sx = x < (box.f_82288_ + box.f_82291_) / 2.0 ? size : -size;
        float sy = y < (box.f_82289_ + box.f_82292_) / 2.0 ? size : -size;
        float sz = z < (box.f_82290_ + box.f_82293_) / 2.0 ? size : -size;

        // 3 lignes partant du coin
        line(buffer, matrix, x, y, z, x + sx, y, z, r, g, b, alpha);
        line(buffer, matrix, x, y, z, x, y + sy, z, r, g, b, alpha);
        line(buffer, matrix, x, y, z, x, y, z + sz, r, g, b, alpha);
    }

    /**
     * Both endpoints share one color, so each segment has a flat color. The coordinates are
     * narrowed to float before the pose matrix is applied.
     */
    private static void line(BufferBuilder buffer, Matrix4f matrix,
                             double x1, double y1, double z1,
                             double x2, double y2, double z2,
                             float r, float g, float b, float alpha) {
        buffer.m_252986_(matrix, (float) x1, (float) y1, (float) z1)
                .m_85950_(r, g, b, alpha)
                .m_5752_();
        buffer.m_252986_(matrix, (float) x2, (float) y2, (float) z2)
                .m_85950_(r, g, b, alpha)
                .m_5752_();
    }

    /**
     * The caller must have begun the buffer in QUADS mode with a position-and-color format, since
     * this emits exactly four such vertices in the given order.
     */
    private static void quad(BufferBuilder buffer, Matrix4f matrix,
                             double x1, double y1, double z1,
                             double x2, double y2, double z2,
                             double x3, double y3, double z3,
                             double x4, double y4, double z4,
                             float r, float g, float b, float alpha) {
        buffer.m_252986_(matrix, (float) x1, (float) y1, (float) z1).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_252986_(matrix, (float) x2, (float) y2, (float) z2).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_252986_(matrix, (float) x3, (float) y3, (float) z3).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_252986_(matrix, (float) x4, (float) y4, (float) z4).m_85950_(r, g, b, alpha).m_5752_();
    }

    /**
     * Nettoie le highlight
     */
    public static void clear() {
        // Unlike setHighlightedBlock(null), this also resets alpha to 0; lastUpdateTime is left
        // unchanged.
        highlightedBlock = null;
        highlightAlpha = 0f;
    }
}
