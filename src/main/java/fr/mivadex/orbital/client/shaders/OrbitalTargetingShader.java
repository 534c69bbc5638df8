/*
 * Runs one post-processing chain for the orbital targeting view and loads it lazily on first use.
 * applyShader loads the chain from the main render target when it is missing or not marked loaded.
 * It then writes time, the caller's intensity and fixed edge, darken and VHS uniforms into every
 * reflected pass, and runs the chain. Framebuffer, depth-test and blend state are saved before and
 * restored after in a finally block. cleanup closes the chain and clears its reference, so the
 * next applyShader call loads it again.
 */
package fr.mivadex.orbital.client.shaders;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import fr.mivadex.orbital.Orbital;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.server.packs.resources.ResourceManager;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class OrbitalTargetingShader {
    private static PostChain targetingShader;
    /**
     * Stays false until loadShaders succeeds, and while it is false every applyShader call retries
     * the load.
     */
    private static boolean shadersLoaded = false;
    
    private static Field passesField;
    
    // État OpenGL sauvegardé
    private static int previousFramebuffer = 0;
    private static int previousDepthTest = 0;
    private static int previousBlend = 0;
    
    static {
        try {
            // Resolved once; if the field is missing, passesField stays null and the chain runs
            // with its uniforms unset.
            passesField = PostChain.class.getDeclaredField("passes");
            passesField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Orbital.LOGGER.error("Failed to access PostChain passes field", e);
        }
    }
    
    /**
     * Only IOException is handled here; applyShader wraps this call in a broader catch, so any
     * other failure skips the frame instead of propagating.
     */
    public static void loadShaders(ResourceManager resourceManager, RenderTarget renderTarget) {
        try {
            targetingShader = new PostChain(
                Minecraft.m_91087_().m_91097_(),
                resourceManager,
                renderTarget,
                Orbital.modResource("shaders/program/orbital_targeting.json")
            );
            
            shadersLoaded = true;
            Orbital.LOGGER.info("Orbital Targeting shader loaded successfully");
            
        } catch (IOException e) {
            Orbital.LOGGER.error("Failed to load Orbital Targeting shader", e);
            shadersLoaded = false;
        }
    }
    
    public static void applyShader(float partialTick, float intensity) {
        Minecraft mc = Minecraft.m_91087_();
        
        // Charger le shader s'il n'est pas encore chargé
        if (targetingShader == null || !shadersLoaded) {
            try {
                ResourceManager resourceManager = mc.m_91098_();
                RenderTarget mainTarget = mc.m_91385_();
                loadShaders(resourceManager, mainTarget);
            } catch (Exception e) {
                Orbital.LOGGER.warn("Failed to load targeting shader: " + e.getMessage());
                return;
            }
        }
        
        // Checked again after a load attempt, because loadShaders logs an IOException and leaves
        // shadersLoaded false without throwing.
        if (!shadersLoaded || targetingShader == null) return;
        
        RenderTarget mainTarget = mc.m_91385_();
        if (mainTarget == null) return;
        
        // Sauvegarder l'état GL
        saveGLState();
        
        try {
            // Time is m_46467_ of f_91073_ plus partialTick, over 20: 100 ticks with partialTick
            // 0.25 gives 100.25 / 20 = 5.0125.
            float time = (mc.f_91073_.m_46467_() + partialTick) / 20.0f;
            
            List<PostPass> passes = getPasses(targetingShader);
            if (passes != null) {
                for (PostPass pass : passes) {
                    EffectInstance effect = pass.m_110074_();
                    
                    // Each uniform is written only if the effect declares it; Intensity comes from
                    // the caller, while EdgeThreshold, EdgeColor, DarkenAmount and VHSIntensity
                    // are fixed constants.
                    try {
                        if (effect.m_108952_("Time") != null) {
                            effect.m_108952_("Time").m_5985_(time);
                        }
                        if (effect.m_108952_("Intensity") != null) {
                            effect.m_108952_("Intensity").m_5985_(intensity);
                        }
                        if (effect.m_108952_("EdgeThreshold") != null) {
                            effect.m_108952_("EdgeThreshold").m_5985_(0.10f);
                        }
                        if (effect.m_108952_("EdgeColor") != null) {
                            effect.m_108952_("EdgeColor").m_5889_(0.0f, 0.80f, 1.0f); // Bleu cyan
                        }
                        if (effect.m_108952_("DarkenAmount") != null) {
                            effect.m_108952_("DarkenAmount").m_5985_(0.4f);
                        }
                        if (effect.m_108952_("VHSIntensity") != null) {
                            effect.m_108952_("VHSIntensity").m_5985_(0.15f);
                        }
                    } catch (Exception e) {
                        Orbital.LOGGER.warn("Failed to set targeting shader uniforms: " + e.getMessage());
                    }
                }
            }
            
            // The chain runs only after every pass has its uniforms, and the finally block
            // restores GL state even if this throws.
            targetingShader.m_110023_(partialTick);
            mc.m_91385_().m_83947_(false);
        } finally {
            // Restaurer l'état GL
            restoreGLState();
        }
    }
    
    private static void saveGLState() {
        // One static snapshot is held, so each save must be paired with its restore before the
        // next save.
        previousFramebuffer = GlStateManager._getInteger(GL30.GL_FRAMEBUFFER_BINDING);
        previousDepthTest = GL11.glGetInteger(GL11.GL_DEPTH_TEST);
        previousBlend = GL11.glGetInteger(GL11.GL_BLEND);
    }
    
    private static void restoreGLState() {
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, previousFramebuffer);
        
        if (previousDepthTest == GL11.GL_TRUE) {
            RenderSystem.enableDepthTest();
        } else {
            RenderSystem.disableDepthTest();
        }
        
        if (previousBlend == GL11.GL_TRUE) {
            RenderSystem.enableBlend();
        } else {
            RenderSystem.disableBlend();
        }
        
        // The clear colour is set to opaque white and the viewport reset to the full window size,
        // the same as in the laser manager.
        RenderSystem.clearColor(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft mc = Minecraft.m_91087_();
        RenderSystem.viewport(0, 0, 
            mc.m_91268_().m_85441_(), 
            mc.m_91268_().m_85442_());
    }
    
    private static List<PostPass> getPasses(PostChain postChain) {
        if (passesField == null) return null;
        try {
            return (List<PostPass>) passesField.get(postChain);
        } catch (IllegalAccessException e) {
            Orbital.LOGGER.error("Failed to access passes", e);
            return null;
        }
    }
    
    /**
     * This class tracks no window size itself, so the chain is resized only when a caller invokes
     * this.
     */
    public static void resize(int width, int height) {
        if (targetingShader != null) {
            targetingShader.m_110025_(width, height);
        }
    }
    
    public static void cleanup() {
        if (targetingShader != null) {
            // Either the null reference or the cleared flag is enough to make the next applyShader
            // call rebuild the chain.
            targetingShader.close();
            targetingShader = null;
        }
        shadersLoaded = false;
    }
}
