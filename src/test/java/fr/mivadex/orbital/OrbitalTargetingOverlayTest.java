/*
 * Covers the gun's targeting overlay from opening to closing. The tests check the HUD it draws,
 * the vanilla overlays it hides, its post chain and mouse-wheel power steps with their rate limit.
 * They also cover a single shot, the server's checks on a fire request, and closing by key or by
 * losing the gun. open() gives the gun, uses it, runs 12 ticks and draws one frame.
 */
package fr.mivadex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.mivadex.orbital.client.effects.OrbitalLaserEffect;
import fr.mivadex.orbital.client.gui.OrbitalTargetingOverlay;
import fr.mivadex.orbital.common.networking.OrbitalPackets;
import fr.mivadex.orbital.common.networking.packets.FireOrbitalLaserPacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OrbitalTargetingOverlayTest {

    @AfterEach
    void reset() {
        Game.reset();
    }

    private static String open() {
        return Game.run("give orbital:orbital_gun", "use", "tick 12", "frame");
    }

    @Test
    void gunOpensTheOverlayLockedOnTheBlockUnderTheCrosshair() {
        String frame = open();
        assertTrue(OrbitalTargetingOverlay.isActive());
        // The eye, 1.62 above feet at y 64, looks 45 degrees down and meets the top of y 63 at z
        // 0.5 + 1.62 = 2.12, which is inside block 0, 63, 2.
        for (String text : List.of("POWER: 2.0", "TARGET LOCKED", "X: 0 Y: 63 Z: 2", "DIST: 2.1m")) {
            assertTrue(frame.contains("text \"" + text + "\""), text);
        }
        for (String overlay : List.of("hotbar", "crosshair", "experience_bar", "armor_level", "food_level", "player_health")) {
            assertTrue(frame.contains("overlay minecraft:" + overlay + " hidden"), overlay);
        }
        assertTrue(frame.contains("overlay minecraft:chat_panel drawn"));
        // With limit -1 the split keeps trailing empty pieces, so the piece count minus one is
        // exactly how often the text appears in one frame.
        assertEquals(1, Game.run("frame").split("text \"POWER: 2.0\"", -1).length - 1, "drawn once a frame, not after each overlay");
        assertTrue(frame.contains("| orbital:targeting ProjMat=mat4 InSize=854.000,480.000 OutSize=854.000,480.000 Time=")
                && frame.contains("Intensity=1.000 EdgeThreshold=0.100 EdgeColor=0.000,0.800,1.000 DarkenAmount=0.400 VHSIntensity=0.150"), frame);

        frame = Game.run("look 0 -30", "tick", "frame");
        assertTrue(OrbitalTargetingOverlay.isActive());
        assertFalse(frame.contains("TARGET LOCKED"), "the sky holds no target");

        Game.run("give minecraft:air", "tick");
        assertFalse(OrbitalTargetingOverlay.isActive(), "closes at once without the gun");
        assertTrue(Game.run("frame").contains("overlay minecraft:hotbar drawn"));
    }

    @Test
    void wheelStepsThePowerWithinItsBoundsAndDropsScrollsWithin50Ms() {
        open();
        // Both scrolls are cancelled from the game, but the power moves only one step, 2.0 to 2.1,
        // because the second came within 50 ms of the first.
        assertTrue(Game.run("wait 60", "scroll 1", "scroll 1", "frame").contains("scroll cancelled\nscroll cancelled\n"));
        assertTrue(Game.run("frame").contains("POWER: 2.1"), "the second scroll came too soon");
        // With 51 ms between scrolls every step counts at 0.1 each: 2.1 plus 85 steps stops at the
        // 10.0 cap, 100 steps down stop at the 0.5 floor, and 0.5 + 15 x 0.1 = 2.0.
        assertTrue(scroll(1, 85).contains("POWER: 10.0"));
        assertTrue(scroll(-1, 100).contains("POWER: 0.5"));
        assertTrue(scroll(1, 15).contains("POWER: 2.0"));
    }

    private static String scroll(int delta, int times) {
        for (int i = 0; i < times; i++) Game.run("wait 51", "scroll " + delta);
        return Game.run("frame");
    }

    @Test
    void clickFiresOneShotAtTheTargetAndFadesTheOverlayOut() {
        Game.run("tp 800.5 64 0.5");
        open();
        // The left click is consumed and fires once at the centre of block 800, 63, 2 with power
        // 2.0. The fade then takes 1 + 1 + 9 = 11 ticks, as in the key test.
        assertTrue(Game.run("click 0", "tick").contains("click cancelled"));
        assertEquals(1, OrbitalLaserEffect.getActiveLasers().size());
        assertEquals(Vec3.m_82512_(new BlockPos(800, 63, 2)).toString(), OrbitalLaserEffect.getActiveLasers().get(0).getTargetPos().toString());
        assertEquals(2.0f, OrbitalLaserEffect.getActiveLasers().get(0).getPower(), 1e-5);
        assertTrue(Game.run("wait 210", "click 1", "tick").contains("click passed"), "no second shot from one opening");
        assertEquals(1, OrbitalLaserEffect.getActiveLasers().size());
        Game.run("tick 9");
        assertFalse(OrbitalTargetingOverlay.isActive());
    }

    @Test
    void serverRefusesAShotWithoutTheGunOrBeyond200Blocks() {
        Game.run("give orbital:orbital_gun");
        // These requests skip the overlay. The first is refused for its distance (z 201) though
        // the gun is held, and the second is refused because the gun is gone.
        OrbitalPackets.sendToServer(new FireOrbitalLaserPacket(new BlockPos(0, 63, 201), 2.0f));
        Game.run("tick", "give minecraft:air");
        assertTrue(OrbitalLaserEffect.getActiveLasers().isEmpty(), "201 blocks away");
        OrbitalPackets.sendToServer(new FireOrbitalLaserPacket(new BlockPos(0, 63, 2), 2.0f));
        Game.run("tick");
        assertTrue(OrbitalLaserEffect.getActiveLasers().isEmpty());
    }

    @Test
    void escapeAndEFadeTheOverlayOutAndOtherKeysDoNot() {
        // 256 and 69 are GLFW's Escape and E; 65 (A) goes first and must pass through. Each close
        // fades for 11 ticks: the overlay is still active after 10 and gone after one more.
        for (int key : new int[] { 256, 69 }) {
            open();
            assertTrue(Game.run("key 65", "key " + key).contains("key passed\nkey passed"));
            Game.run("tick 10");
            assertTrue(OrbitalTargetingOverlay.isActive(), "still fading");
            Game.run("tick");
            assertFalse(OrbitalTargetingOverlay.isActive());
        }
    }
}
