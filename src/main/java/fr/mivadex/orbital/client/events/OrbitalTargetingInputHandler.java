/*
 * Sends raw mouse and keyboard presses to the targeting overlay while it is active. Scroll and
 * mouse-button events are cancelled only when the overlay's handler returns true, which keeps them
 * from reaching the game. Key events are forwarded but never cancelled, because the result of
 * handleKeyPress is ignored.
 */
package fr.mivadex.orbital.client.events;

import fr.mivadex.orbital.Orbital;
import fr.mivadex.orbital.client.gui.OrbitalTargetingOverlay;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = Orbital.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class OrbitalTargetingInputHandler {

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (OrbitalTargetingOverlay.isActive()) {
            // handleMouseScroll also returns true for scrolls it throttles, so those are swallowed
            // as well.
            if (OrbitalTargetingOverlay.handleMouseScroll(event.getScrollDelta())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onMouseClick(InputEvent.MouseButton.Pre event) {
        // Only presses are handled, never releases.
        if (OrbitalTargetingOverlay.isActive() && event.getAction() == GLFW.GLFW_PRESS) {
            // A click that does not fire returns false and passes through to the game.
            if (OrbitalTargetingOverlay.handleMouseClick(event.getButton())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onKeyPress(InputEvent.Key event) {
        if (OrbitalTargetingOverlay.isActive() && event.getAction() == GLFW.GLFW_PRESS) {
            OrbitalTargetingOverlay.handleKeyPress(event.getKey());
        }
    }
}
