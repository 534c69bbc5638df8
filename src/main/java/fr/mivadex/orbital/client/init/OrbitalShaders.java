/*
 * Registers the two custom shaders used by the laser renderer when the client's shader
 * registration event fires, and hands each compiled instance to that renderer through a setter
 * callback. It then asks the post-processing shader manager to load its own shaders from the
 * game's resource manager.
 */
package fr.mivadex.orbital.client.init;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import fr.mivadex.orbital.Orbital;
import fr.mivadex.orbital.client.renderers.OrbitalLaserRenderer;
import fr.mivadex.orbital.client.shaders.OrbitalLaserShaderManager;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed on the mod event bus and only on the client, so none of this code runs on a dedicated
 * server.
 */
@Mod.EventBusSubscriber(modid = Orbital.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class OrbitalShaders {

    /**
     * Each ShaderInstance is built from the event's resource provider, and the IOException its
     * constructor can throw is declared rather than caught. The callbacks store the instances in
     * static fields that OrbitalLaserRenderer checks on every layer it draws.
     */
    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        // Enregistrer le shader de beam
        event.registerShader(
                new ShaderInstance(
                        event.getResourceProvider(),
                        Orbital.modResource("orbital_beam"),
                        DefaultVertexFormat.f_85817_ // POSITION_TEX
                ),
                OrbitalLaserRenderer::setBeamShader
        );

        // Enregistrer le shader d'impact
        event.registerShader(
                new ShaderInstance(
                        event.getResourceProvider(),
                        Orbital.modResource("orbital_impact"),
                        DefaultVertexFormat.f_85817_ // POSITION_TEX
                ),
                OrbitalLaserRenderer::setImpactShader
        );

        // Charger les shaders de post-processing
        try {
            Minecraft mc = Minecraft.m_91087_();
            ResourceManager resourceManager = mc.m_91098_();
            OrbitalLaserShaderManager.loadShaders(resourceManager, mc.m_91385_());
        } catch (Exception e) {
            // Any failure in the post-processing load is only logged as a warning, so the two
            // shaders registered above stay in place.
            Orbital.LOGGER.warn("Post-processing shaders are optional and failed to load: " + e.getMessage());
        }
        try {
            Minecraft mc = Minecraft.m_91087_();
            ResourceManager resourceManager = mc.m_91098_();
            OrbitalLaserShaderManager.loadShaders(resourceManager, mc.m_91385_());
        } catch (Exception e) {
            Orbital.LOGGER.warn("Post-processing shaders are optional and failed to load: " + e.getMessage());
        }
    }
}
