/*
 * Connects the client-side Forge event bus to the orbital laser and targeting code. Each client
 * tick advances the laser effect and the targeting overlay, and each screen init resizes both
 * shaders to the same dimensions. World rendering draws the laser and the target highlight, then
 * applies the laser shaders at a later stage. While OrbitalTargetingOverlay.isActive() is true,
 * GUI rendering hides selected HUD overlays and draws the targeting overlay.
 */
package fr.mivadex.orbital.client.events;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.mivadex.orbital.Orbital;
import fr.mivadex.orbital.client.effects.OrbitalLaserEffect;
import fr.mivadex.orbital.client.gui.OrbitalTargetingOverlay;
import fr.mivadex.orbital.client.renderers.OrbitalLaserRenderer;
import fr.mivadex.orbital.client.renderers.OrbitalTargetHighlightRenderer;
import fr.mivadex.orbital.client.shaders.OrbitalLaserShaderManager;
import fr.mivadex.orbital.client.shaders.OrbitalTargetingShader;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Orbital.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientRenderEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires at both START and END, so checking the phase runs the updates once
        // per tick. They are skipped while f_91073_ is null or m_91104_() returns true, which
        // freezes both animations in that state.
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null && !mc.m_91104_()) {
                OrbitalLaserEffect.tick();
                OrbitalTargetingOverlay.tick();
            }
        }
    }

    @SubscribeEvent
    public static void onResize(ScreenEvent.Init.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Both shaders get the same m_85441_/m_85442_ pair on every Init.Post, so their sizes stay
        // in step.
        OrbitalLaserShaderManager.resize(
                mc.m_91268_().m_85441_(),
                mc.m_91268_().m_85442_()
        );
        OrbitalTargetingShader.resize(mc.m_91268_().m_85441_(), mc.m_91268_().m_85442_());
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            PoseStack poseStack = event.getPoseStack();
            // The push/pop pair keeps pose changes made by either renderer from reaching later
            // passes. The laser is drawn before the highlight.
            poseStack.m_85836_();

            OrbitalLaserRenderer.render(poseStack);
            OrbitalTargetHighlightRenderer.render(poseStack);

            poseStack.m_85849_();
        }

        // AFTER_WEATHER comes after AFTER_PARTICLES in the same frame, so the shaders run after
        // the geometry above has been drawn.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            OrbitalLaserShaderManager.applyShaders(event.getPartialTick());
        }
    }

    @SubscribeEvent
    public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
        if (OrbitalTargetingOverlay.isActive()) {
            // An overlay is matched only by the string m_135815_() returns for its id, so any
            // overlay whose id gives one of these six strings is cancelled while targeting.
            if (event.getOverlay().id().m_135815_().equals("hotbar") ||
                    event.getOverlay().id().m_135815_().equals("experience_bar") ||
                    event.getOverlay().id().m_135815_().equals("crosshair") ||
                    event.getOverlay().id().m_135815_().equals("armor_level") ||
                    event.getOverlay().id().m_135815_().equals("food_level") ||
                    event.getOverlay().id().m_135815_().equals("player_health")) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (OrbitalTargetingOverlay.isActive()) {
            Minecraft mc = Minecraft.m_91087_();
            // No overlay is drawn while f_91073_ is null or f_91080_ is set.
            if (mc.f_91073_ == null || mc.f_91080_ != null) return;

            try {
                OrbitalTargetingShader.applyShader(event.getPartialTick(), 1.0f);
                OrbitalTargetingOverlay.render(event.getGuiGraphics().m_280168_(), event.getPartialTick());
            } catch (Exception e) {
                Orbital.LOGGER.error("Erreur de rendu du shader orbital", e);
                OrbitalTargetingOverlay.close();
            }
        }
    }
}
