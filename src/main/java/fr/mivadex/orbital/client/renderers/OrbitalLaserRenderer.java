/*
 * Draws every active orbital laser each frame as textured quads turned toward the camera. Each
 * beam is four overlapping additive layers, and each ground impact is three. The shaders arrive
 * through the two static setters. Until then a built-in GameRenderer shader is used and no
 * uniforms are set. render walks the lasers from OrbitalLaserEffect, and renderLaser picks the
 * layers from the laser's phase, intensity and impact radius. Each layer method places the pose
 * relative to the camera, sets blend, depth, texture and uniforms, draws one quad, then restores
 * the state.
 */
package fr.mivadex.orbital.client.renderers;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import fr.mivadex.orbital.Orbital;
import fr.mivadex.orbital.client.effects.OrbitalLaserEffect;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

public class OrbitalLaserRenderer {

    /**
     * Stays null until the registration callback runs; each layer checks it, so drawing works
     * before and without the custom shader.
     */
    private static ShaderInstance beamShader;
    private static ShaderInstance impactShader;

    private static final ResourceLocation BEAM_TEXTURE =
            Orbital.modResource("textures/effect/orbital_beam_advanced.png");
    private static final ResourceLocation IMPACT_TEXTURE =
            Orbital.modResource("textures/effect/impact_glow_advanced.png");

    public static void setBeamShader(ShaderInstance shader) {
        beamShader = shader;
    }

    public static void setImpactShader(ShaderInstance shader) {
        impactShader = shader;
    }

    public static void render(PoseStack poseStack) {
        for (OrbitalLaserEffect.OrbitalLaser laser : OrbitalLaserEffect.getActiveLasers()) {
            renderLaser(poseStack, laser);
        }
    }

    private static void renderLaser(PoseStack poseStack, OrbitalLaserEffect.OrbitalLaser laser) {
        OrbitalLaserEffect.OrbitalLaser.Phase phase = laser.getCurrentPhase();

        // Nothing is drawn while a laser is in its PRESAGE phase, whatever its intensity or
        // radius.
        if (phase == OrbitalLaserEffect.OrbitalLaser.Phase.PRESAGE) {
            return;
        }

        // === BEAM avec billboard dynamique ===
        if (laser.getBeamIntensity() > 0) {
            // Multi-layer beam
            renderBeamBillboard(poseStack, laser, 0.3f, 1.0f, GL11.GL_SRC_ALPHA, GL11.GL_ONE); // Core
            // The layers differ only in size and alpha multipliers: with beam radius 1 the quads
            // span 1.2, 4, 10 and 16 units. The alpha multiplier only scales the BeamIntensity
            // uniform, so it has no effect while the fallback shader is in use.
            renderBeamBillboard(poseStack, laser, 1.0f, 0.8f, GL11.GL_SRC_ALPHA, GL11.GL_ONE); // Inner
            renderBeamBillboard(poseStack, laser, 2.5f, 0.4f, GL11.GL_SRC_ALPHA, GL11.GL_ONE); // Outer
            renderBeamBillboard(poseStack, laser, 4.0f, 0.2f, GL11.GL_SRC_ALPHA, GL11.GL_ONE); // Halo
        }

        // === IMPACT ===
        if (laser.getImpactRadius() > 0) {
            // The first argument scales the quad from the laser's impact radius; the second only
            // scales the ImpactRadius uniform.
            renderImpactLayer(poseStack, laser, 1.6f, 1.0f); // Core
            renderImpactLayer(poseStack, laser, 2.0f, 0.7f); // Glow
            renderImpactLayer(poseStack, laser, 2.8f, 0.3f); // Outer
        }
    }

    private static void renderBeamBillboard(PoseStack poseStack, OrbitalLaserEffect.OrbitalLaser laser,
                                            float sizeMultiplier, float alphaMultiplier,
                                            int srcBlend, int dstBlend) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns before the pose is pushed when either client field is null, so every push in
        // this method has its matching pop.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        poseStack.m_85836_();

        // 1. Position relative
        Vec3 camPos = mc.f_91063_.m_109153_().m_90583_();
        Vec3 laserPos = laser.getTargetPos();

        // The quad is placed at the target's offset from the camera position rather than at
        // absolute world coordinates.
        double x = laserPos.f_82479_ - camPos.f_82479_;
        double y = laserPos.f_82480_ - camPos.f_82480_;
        double z = laserPos.f_82481_ - camPos.f_82481_;

        poseStack.m_85837_(x, y, z);

        // 2. Rotation du billboard
        // Le beam pointe toujours vers le haut (Y+)
        // On le rotate pour faire face à la caméra

        Vec3 dirFromCamera = laserPos.m_82546_(camPos);

        // Calculer l'angle Y (rotation horizontale)
        double angleY = Math.atan2(dirFromCamera.f_82479_, dirFromCamera.f_82481_);

        // The yaw is atan2 of the x and z offsets, measured from +Z toward +X. A laser due +X of
        // the camera gives π/2, and one due +Z gives 0. The y offset is ignored, so the beam stays
        // vertical while turning as the camera circles it.
        poseStack.m_252781_(Axis.f_252436_.m_252961_((float) angleY));

        // 3. Setup rendering
        RenderSystem.enableBlend();
        // With GL_SRC_ALPHA and GL_ONE, the layer's color scaled by its alpha is added to what is
        // already drawn. Overlapping layers therefore brighten each other, and their drawing order
        // doesn't change the result.
        RenderSystem.blendFunc(srcBlend, dstBlend);
        // Depth writes are off so that a translucent layer doesn't hide the wider layers drawn
        // after it; cleanup turns them back on.
        RenderSystem.depthMask(false);

        // Charger la texture
        RenderSystem.setShaderTexture(0, BEAM_TEXTURE);

        // Setup shader
        if (beamShader != null) {
            RenderSystem.setShader(() -> beamShader);

            try {
                if (beamShader.m_173348_("BeamTime") != null) {
                    // Ticks are divided by 20 to give seconds: a phase tick of 30 sends 1.5.
                    beamShader.m_173348_("BeamTime").m_5985_(laser.getPhaseTick() / 20.0f);
                }
                if (beamShader.m_173348_("BeamIntensity") != null) {
                    // Example: beam intensity 0.8 on the outer layer (multiplier 0.4) sends 0.32.
                    beamShader.m_173348_("BeamIntensity").m_5985_(laser.getBeamIntensity() * alphaMultiplier);
                }
            } catch (Exception e) {
                Orbital.LOGGER.warn("Failed to set beam shader uniforms: " + e.getMessage());
            }
        } else {
            RenderSystem.setShader(GameRenderer::m_172817_);
        }

        // 4. Dessiner le quad
        renderBeamQuad(poseStack, laser, sizeMultiplier);

        // 5. Cleanup
        RenderSystem.depthMask(true);
        // The default blend function is restored before blending is disabled, so later rendering
        // doesn't inherit the additive mode.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();

        poseStack.m_85849_();
    }

    private static void renderBeamQuad(PoseStack poseStack, OrbitalLaserEffect.OrbitalLaser laser, float sizeMultiplier) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // width is a half-width, since vertices run from -width to +width, so the quad spans 4 ×
        // beamRadius × sizeMultiplier. Example: radius 0.5 with the halo's 4.0 gives width 4, a
        // quad 8 units wide.
        float width = laser.getBeamRadius() * sizeMultiplier * 2.0f;
        // The quad always rises 256 units above the target's height, whatever the laser's values.
        float height = 256.0f; // Hauteur fixe pour le beam vertical

        // Quad vertical (vers le ciel)
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        // Le quad commence au sol et monte vers le ciel
        buffer.m_252986_(matrix, -width, 0, 0).m_7421_(0, 0).m_5752_();
        // Texture v runs from 0 at the base to 1 at the top, and u from 0 on the -x edge to 1 on
        // the +x edge.
        buffer.m_252986_(matrix, -width, height, 0).m_7421_(0, 1).m_5752_();
        buffer.m_252986_(matrix, width, height, 0).m_7421_(1, 1).m_5752_();
        buffer.m_252986_(matrix, width, 0, 0).m_7421_(1, 0).m_5752_();

        tesselator.m_85914_();
    }

    private static void renderImpactLayer(PoseStack poseStack, OrbitalLaserEffect.OrbitalLaser laser,
                                          float sizeMultiplier, float alphaMultiplier) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        poseStack.m_85836_();

        // Position
        Vec3 camPos = mc.f_91063_.m_109153_().m_90583_();
        Vec3 laserPos = laser.getTargetPos();

        double x = laserPos.f_82479_ - camPos.f_82479_;
        // Lifting the quad 0.01 above the target keeps it from sharing depth with the surface at
        // that height.
        double y = laserPos.f_82480_ - camPos.f_82480_ + 0.01; // Légèrement au-dessus du sol
        double z = laserPos.f_82481_ - camPos.f_82481_;

        poseStack.m_85837_(x, y, z);

        // Billboard face à la caméra
        Vec3 dirFromCamera = laserPos.m_82546_(camPos);
        double angleY = Math.atan2(dirFromCamera.f_82479_, dirFromCamera.f_82481_);

        poseStack.m_252781_(Axis.f_252436_.m_252961_((float) angleY));
        // A second, fixed rotation follows the yaw and tilts the quad out of the vertical plane
        // the beam uses.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0f));
        // Setup rendering
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        RenderSystem.depthMask(false);
        RenderSystem.setShaderTexture(0, IMPACT_TEXTURE);

        // Setup shader
        if (impactShader != null) {
            RenderSystem.setShader(() -> impactShader);

            try {
                if (impactShader.m_173348_("ImpactTime") != null) {
                    impactShader.m_173348_("ImpactTime").m_5985_(laser.getPhaseTick() / 20.0f);
                }
                if (impactShader.m_173348_("ImpactRadius") != null) {
                    // Example: impact radius 3 with the glow layer's 0.7 sends 2.1.
                    impactShader.m_173348_("ImpactRadius").m_5985_(laser.getImpactRadius() * alphaMultiplier);
                }
            } catch (Exception e) {
                Orbital.LOGGER.warn("Failed to set impact shader uniforms: " + e.getMessage());
            }
        } else {
            RenderSystem.setShader(GameRenderer::m_172817_);
        }

        // Dessiner le quad d'impact
        renderImpactQuad(poseStack, laser.getImpactRadius() * sizeMultiplier);

        // Cleanup
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();

        poseStack.m_85849_();
    }

    /**
     * Draws a square centred on the pose origin with half-size radius. The outer layer with impact
     * radius 3 passes 8.4, giving a 16.8-unit square.
     */
    private static void renderImpactQuad(PoseStack poseStack, float radius) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        // Quad horizontal centré
        buffer.m_252986_(matrix, -radius, -radius, 0).m_7421_(0, 0).m_5752_();
        buffer.m_252986_(matrix, -radius, radius, 0).m_7421_(0, 1).m_5752_();
        buffer.m_252986_(matrix, radius, radius, 0).m_7421_(1, 1).m_5752_();
        buffer.m_252986_(matrix, radius, -radius, 0).m_7421_(1, 0).m_5752_();

        tesselator.m_85914_();
    }
}
