/*
 * Drives three full-screen post-processing chains for orbital laser strikes and runs at most one
 * of them per frame, chosen from the laser nearest the viewer. loadShaders builds the three
 * PostChain objects against one RenderTarget and sets shadersLoaded only when all three load.
 * applyShaders then resizes the chains when the window size changes and picks the closest active
 * laser within a distance of 200. It dispatches on that laser's phase to one apply method, which
 * projects the target to [0, 1] screen coordinates, writes uniforms into every reflected pass and
 * runs the chain. Framebuffer, depth-test and blend state are captured before the dispatch and
 * restored in a finally block.
 */
package fr.mivadex.orbital.client.shaders;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import fr.mivadex.orbital.Orbital;
import fr.mivadex.orbital.client.effects.OrbitalLaserEffect;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class OrbitalLaserShaderManager {
    /**
     * Each chain stays null until loadShaders assigns it; assignments happen in order, so an
     * IOException on a later file can leave earlier chains set while shadersLoaded stays false.
     */
    private static PostChain impactChargeShader;
    private static PostChain explosionShockwaveShader;
    private static PostChain postImpactShader;
    /**
     * Gates applyShaders: it is true only after all three chains were built without an
     * IOException, and cleanup resets it.
     */
    private static boolean shadersLoaded = false;
    
    /**
     * Reflective handle to PostChain's passes list, resolved once in the static block; if the
     * field is not found it stays null, getPasses yields null, and the chains run with their
     * uniforms left unset.
     */
    private static Field passesField;
    
    // Dimensions de l'écran pour la détection de changement
    private static int lastWidth = 0;
    /**
     * Both start at 0, so the first applyShaders call on a non-empty window always triggers
     * resize.
     */
    private static int lastHeight = 0;
    
    // État OpenGL sauvegardé
    private static int previousFramebuffer = 0;
    /**
     * Written by saveGLState and read by restoreGLState; only one snapshot is held, so each save
     * must be followed by its restore before the next save.
     */
    private static int previousDepthTest = 0;
    private static int previousBlend = 0;
    
    static {
        try {
            // setAccessible lets getPasses read the field despite its access modifier; a
            // NoSuchFieldException is logged rather than rethrown, so class initialisation still
            // completes.
            passesField = PostChain.class.getDeclaredField("passes");
            passesField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Orbital.LOGGER.error("Failed to access PostChain passes field", e);
        }
    }
    
    public static void loadShaders(ResourceManager resourceManager, RenderTarget renderTarget) {
        try {
            // All three chains share the same ResourceManager and RenderTarget; only IOException
            // is caught, so other exceptions from the PostChain constructor reach the caller.
            impactChargeShader = new PostChain(
                Minecraft.m_91087_().m_91097_(),
                resourceManager,
                renderTarget,
                Orbital.modResource("shaders/post/impact_charge.json")
            );
            
            explosionShockwaveShader = new PostChain(
                Minecraft.m_91087_().m_91097_(),
                resourceManager,
                renderTarget,
                Orbital.modResource("shaders/post/explosion_shockwave.json")
            );
            
            postImpactShader = new PostChain(
                Minecraft.m_91087_().m_91097_(),
                resourceManager,
                renderTarget,
                Orbital.modResource("shaders/post/post_impact.json")
            );
            
            shadersLoaded = true;
            Orbital.LOGGER.info("Orbital Laser post-processing shaders loaded successfully");
            
        } catch (IOException e) {
            Orbital.LOGGER.error("Failed to load Orbital Laser shaders", e);
            shadersLoaded = false;
        }
    }
    
    /**
     * Passes the new size to each chain that exists; applyShaders calls this whenever the w and h
     * it reads differ from lastWidth and lastHeight.
     */
    public static void resize(int width, int height) {
        if (impactChargeShader != null) {
            impactChargeShader.m_110025_(width, height);
        }
        if (explosionShockwaveShader != null) {
            explosionShockwaveShader.m_110025_(width, height);
        }
        if (postImpactShader != null) {
            postImpactShader.m_110025_(width, height);
        }
    }
    
    public static void applyShaders(float partialTick) {
        // Returns without touching GL state when loading failed or has not happened, and the
        // following checks do the same when f_91073_, f_91074_ or the main target is null.
        if (!shadersLoaded) return;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        
        // Vérifier que le RenderTarget est valide
        RenderTarget mainTarget = mc.m_91385_();
        if (mainTarget == null) return;
        
        int w = mc.m_91268_().m_85441_();
        int h = mc.m_91268_().m_85442_();
        // Example: going from 1920x1080 to 1280x720 resizes all chains once, and later frames at
        // 1280x720 skip this block.
        if (w != lastWidth || h != lastHeight) {
            resize(w, h);
            lastWidth = w;
            lastHeight = h;
        }
        
        // Trouver le laser le plus proche
        OrbitalLaserEffect.OrbitalLaser closestLaser = null;
        // Starting at Double.MAX_VALUE makes the first laser always win; with no active lasers
        // closestLaser stays null and the method returns. Because the test is strict, a tie keeps
        // the earlier laser.
        double closestDist = Double.MAX_VALUE;
        
        for (OrbitalLaserEffect.OrbitalLaser laser : OrbitalLaserEffect.getActiveLasers()) {
            double dist = mc.f_91074_.m_20182_().m_82554_(laser.getTargetPos());
            if (dist < closestDist) {
                closestDist = dist;
                closestLaser = laser;
            }
        }
        
        if (closestLaser == null) return;
        
        // Appliquer selon la phase et la distance
        if (closestDist < 200.0) {
            // Only lasers closer than 200 reach here; strength falls linearly from 1 at distance 0
            // toward 0 at 200, so a distance of 50 gives 1 - 50/200 = 0.75, which then scales the
            // progress and flash uniforms.
            float effectStrength = (float) (1.0 - (closestDist / 200.0));
            
            // Sauvegarder l'état GL avant les shaders
            saveGLState();
            
            // The finally block restores GL state even if an apply method throws; a phase outside
            // the three handled cases still passes through save and restore.
            try {
                switch (closestLaser.getCurrentPhase()) {
                    case CHARGE:
                        applyImpactChargeShader(closestLaser, effectStrength, partialTick);
                        break;
                        
                    case EXPLOSION:
                        applyExplosionShockwaveShader(closestLaser, effectStrength, partialTick);
                        break;
                        
                    case POST_IMPACT:
                        applyPostImpactShader(closestLaser, effectStrength, partialTick);
                        break;
                        
                    default:
                        break;
                }
            } finally {
                // Restaurer l'état GL après les shaders
                restoreGLState();
            }
        }
    }
    
    private static void saveGLState() {
        // Reads the bound framebuffer and the depth-test and blend flags as integers so that
        // restoreGLState can compare the flags against GL_TRUE.
        previousFramebuffer = GlStateManager._getInteger(GL30.GL_FRAMEBUFFER_BINDING);
        previousDepthTest = GL11.glGetInteger(GL11.GL_DEPTH_TEST);
        previousBlend = GL11.glGetInteger(GL11.GL_BLEND);
    }
    
    private static void restoreGLState() {
        // Rebinder le framebuffer précédent
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, previousFramebuffer);
        
        // Restaurer les états
        if (previousDepthTest == GL11.GL_TRUE) {
            // Going through RenderSystem rather than raw GL keeps its cached state in step with
            // the restored flags.
            RenderSystem.enableDepthTest();
        } else {
            RenderSystem.disableDepthTest();
        }
        
        if (previousBlend == GL11.GL_TRUE) {
            RenderSystem.enableBlend();
        } else {
            RenderSystem.disableBlend();
        }
        
        // Réinitialiser la couleur de fond et le viewport
        RenderSystem.clearColor(1.0F, 1.0F, 1.0F, 1.0F);
        // After the clear colour is set to opaque white, the viewport is reset to the full window
        // size, read from the same source as w and h in applyShaders.
        Minecraft mc = Minecraft.m_91087_();
        RenderSystem.viewport(0, 0, 
            mc.m_91268_().m_85441_(), 
            mc.m_91268_().m_85442_());
    }
    
    /**
     * Returns the chain's own pass list read through reflection, or null when the field was not
     * found or access fails; callers treat null as skipping the uniforms and still run the chain.
     */
    private static List<PostPass> getPasses(PostChain postChain) {
        if (passesField == null) return null;
        try {
            // The cast is unchecked, so a list holding other types would only fail when a caller
            // reads an element as PostPass.
            return (List<PostPass>) passesField.get(postChain);
        } catch (IllegalAccessException e) {
            Orbital.LOGGER.error("Failed to access passes", e);
            return null;
        }
    }
    
    private static void applyImpactChargeShader(OrbitalLaserEffect.OrbitalLaser laser, 
                                              float strength, float partialTick) {
        if (impactChargeShader == null) return;
        
        Minecraft mc = Minecraft.m_91087_();
        
        float[] screenPos = worldToScreenWithY(laser.getTargetPos(), mc);
        
        // Ne pas appliquer si le point est hors écran
        if (screenPos[0] < 0 || screenPos[0] > 1 || screenPos[1] < 0 || screenPos[1] > 1) {
            // Since worldToScreenWithY clamps every other result into [0, 1], only its {-1, -1}
            // result fails this check, and then the chain is not run this frame.
            return;
        }
        
        // progress is the phase progress weighted by distance strength; time turns ticks plus
        // partialTick into seconds at 20 per second, so phaseTick 30 with partialTick 0.5 gives
        // 30.5 / 20 = 1.525.
        float progress = laser.getPhaseProgress() * strength;
        float time = (laser.getPhaseTick() + partialTick) / 20.0f;
        
        List<PostPass> passes = getPasses(impactChargeShader);
        if (passes != null) {
            for (PostPass pass : passes) {
                // Each uniform is looked up and set only if this pass's effect declares it, so
                // passes whose programs declare different subsets all work; an exception in one
                // pass is logged and the loop moves on to the next.
                EffectInstance effect = pass.m_110074_();
                
                try {
                    if (effect.m_108952_("ChargeProgress") != null) {
                        effect.m_108952_("ChargeProgress").m_5985_(progress);
                    }
                    if (effect.m_108952_("ImpactCenter") != null) {
                        effect.m_108952_("ImpactCenter").m_7971_(screenPos[0], screenPos[1]);
                    }
                    if (effect.m_108952_("Time") != null) {
                        effect.m_108952_("Time").m_5985_(time);
                    }
                    if (effect.m_108952_("ChargeRadius") != null) {
                        // The impact radius is divided by 50, so a radius of 25 arrives as 0.5.
                        effect.m_108952_("ChargeRadius").m_5985_(laser.getImpactRadius() / 50.0f);
                    }
                } catch (Exception e) {
                    Orbital.LOGGER.warn("Failed to set impact charge shader uniforms: " + e.getMessage());
                }
            }
        }
        
        // m_110023_ runs with partialTick only after the uniforms of every pass are written;
        // m_83947_(false) on the main target follows, and applyShaders restores the saved GL state
        // afterwards.
        impactChargeShader.m_110023_(partialTick);
        mc.m_91385_().m_83947_(false);
    }
    
    private static void applyExplosionShockwaveShader(OrbitalLaserEffect.OrbitalLaser laser, 
                                                    float strength, float partialTick) {
        if (explosionShockwaveShader == null) return;
        
        Minecraft mc = Minecraft.m_91087_();
        
        float[] screenPos = worldToScreenWithY(laser.getTargetPos(), mc);
        
        // Ne pas appliquer si le point est hors écran
        if (screenPos[0] < 0 || screenPos[0] > 1 || screenPos[1] < 0 || screenPos[1] > 1) {
            return;
        }
        
        // No Time uniform is computed for this chain; distance strength weights both progress and
        // the flash intensity below.
        float progress = laser.getPhaseProgress() * strength;
        
        List<PostPass> passes = getPasses(explosionShockwaveShader);
        if (passes != null) {
            for (PostPass pass : passes) {
                EffectInstance effect = pass.m_110074_();
                
                try {
                    if (effect.m_108952_("ExplosionProgress") != null) {
                        effect.m_108952_("ExplosionProgress").m_5985_(progress);
                    }
                    if (effect.m_108952_("ShockwaveCenter") != null) {
                        effect.m_108952_("ShockwaveCenter").m_7971_(screenPos[0], screenPos[1]);
                    }
                    if (effect.m_108952_("ShockwaveRadius") != null) {
                        // The shockwave radius is scaled by 1/100, so a radius of 40 becomes 0.4.
                        effect.m_108952_("ShockwaveRadius").m_5985_(laser.getShockwaveRadius() / 100.0f);
                    }
                    if (effect.m_108952_("FlashIntensity") != null) {
                        effect.m_108952_("FlashIntensity").m_5985_(laser.getFlashIntensity() * strength);
                    }
                } catch (Exception e) {
                    Orbital.LOGGER.warn("Failed to set explosion shockwave shader uniforms: " + e.getMessage());
                }
            }
        }
        
        explosionShockwaveShader.m_110023_(partialTick);
        mc.m_91385_().m_83947_(false);
    }
    
    private static void applyPostImpactShader(OrbitalLaserEffect.OrbitalLaser laser, 
                                            float strength, float partialTick) {
        if (postImpactShader == null) return;
        
        Minecraft mc = Minecraft.m_91087_();
        
        float[] screenPos = worldToScreenWithY(laser.getTargetPos(), mc);
        
        // Ne pas appliquer si le point est hors écran
        if (screenPos[0] < 0 || screenPos[0] > 1 || screenPos[1] < 0 || screenPos[1] > 1) {
            return;
        }
        
        // progress and time are derived exactly as for the charge chain; this chain receives no
        // radius uniform.
        float progress = laser.getPhaseProgress() * strength;
        float time = (laser.getPhaseTick() + partialTick) / 20.0f;
        
        List<PostPass> passes = getPasses(postImpactShader);
        if (passes != null) {
            for (PostPass pass : passes) {
                EffectInstance effect = pass.m_110074_();
                
                try {
                    if (effect.m_108952_("PostImpactProgress") != null) {
                        effect.m_108952_("PostImpactProgress").m_5985_(progress);
                    }
                    if (effect.m_108952_("ImpactCenter") != null) {
                        effect.m_108952_("ImpactCenter").m_7971_(screenPos[0], screenPos[1]);
                    }
                    if (effect.m_108952_("Time") != null) {
                        effect.m_108952_("Time").m_5985_(time);
                    }
                } catch (Exception e) {
                    Orbital.LOGGER.warn("Failed to set post impact shader uniforms: " + e.getMessage());
                }
            }
        }
        
        postImpactShader.m_110023_(partialTick);
        mc.m_91385_().m_83947_(false);
    }
    
    private static float[] worldToScreenWithY(Vec3 worldPos, Minecraft mc) {
        // Projects worldPos with a hand-built view transform: the camera-relative offset is
        // rotated by yaw about the vertical axis and then by pitch, giving localX, localY and the
        // depth localZ.
        Camera camera = mc.f_91063_.m_109153_();
        Vec3 camPos = camera.m_90583_();
        
        double dx = worldPos.f_82479_ - camPos.f_82479_;
        double dy = worldPos.f_82480_ - camPos.f_82480_;
        double dz = worldPos.f_82481_ - camPos.f_82481_;
        
        float yaw = (float) Math.toRadians(camera.m_90590_());
        float pitch = (float) Math.toRadians(camera.m_90589_());
        
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        
        double localX = dx * cosYaw + dz * sinYaw;
        double localZ = -dx * sinYaw + dz * cosYaw;
        double localY = dy * cosPitch + localZ * sinPitch;
        localZ = -dy * sinPitch + localZ * cosPitch;
        
        // Points behind the camera, or less than 0.1 in front of it, return the {-1, -1} value
        // that every caller rejects.
        if (localZ < 0.1) return new float[]{-1, -1};
        
        int width = mc.m_91268_().m_85441_();
        int height = mc.m_91268_().m_85442_();
        float fov = (float) Math.toRadians(mc.f_91066_.m_231837_().m_231551_());
        float aspectRatio = (float) width / height;
        float tanHalfFov = (float) Math.tan(fov / 2.0);
        
        // Perspective divide: with fov at 70 degrees (tan 35° ≈ 0.700) and a 16:9 aspect, localX 5
        // at localZ 10 gives ndcX ≈ 5 / (10 × 0.700 × 1.778) ≈ 0.40.
        float ndcX = (float) (localX / (localZ * tanHalfFov * aspectRatio));
        float ndcY = (float) (localY / (localZ * tanHalfFov));
        
        // Convertir NDC en coordonnées écran UV [0, 1]
        // NDC [-1, 1] → UV [0, 1] avec Y inversé
        float screenX = 0.5f - ndcX * 0.5f;
        // In that example screenX = 0.5 - 0.40 × 0.5 = 0.30, and a point straight ahead maps to
        // (0.5, 0.5).
        float screenY = 0.5f - ndcY * 0.5f;
        
        // Clamper pour rester dans les limites
        screenX = Math.max(0, Math.min(1, screenX));
        // Clamping keeps every point in front of the camera inside [0, 1], so a point past a
        // screen edge is pinned to the border rather than rejected.
        screenY = Math.max(0, Math.min(1, screenY));
        
        return new float[]{screenX, screenY};
    }
    
    /**
     * Closes each chain that exists and clears the flag so that applyShaders stops; the references
     * are not cleared, and a later loadShaders call replaces them.
     */
    public static void cleanup() {
        if (impactChargeShader != null) impactChargeShader.close();
        if (explosionShockwaveShader != null) explosionShockwaveShader.close();
        if (postImpactShader != null) postImpactShader.close();
        shadersLoaded = false;
    }
}
