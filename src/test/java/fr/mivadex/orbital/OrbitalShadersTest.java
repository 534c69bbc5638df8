/*
 * Checks from the game's draw log how the laser renders. It counts the quads drawn with each
 * orbital shader and checks which post chain runs in each phase and with which uniforms. It also
 * covers the fallback when the beam shader is missing and where the charge effect is centred on
 * screen. Expected uniform values are rebuilt from the laser's own getters, scaled by a strength
 * that falls off linearly with the player's distance.
 */
package fr.mivadex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import fr.mivadex.orbital.client.effects.OrbitalLaserEffect;
import fr.mivadex.orbital.client.effects.OrbitalLaserEffect.OrbitalLaser;
import fr.mivadex.orbital.client.renderers.OrbitalLaserRenderer;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OrbitalShadersTest {

    @AfterEach
    void reset() {
        Game.reset();
    }

    /**
     * Pattern.quote makes characters such as '|' in the draw lines match literally; each find
     * counts one non-overlapping occurrence.
     */
    private static int count(String text, String part) {
        Matcher matcher = Pattern.compile(Pattern.quote(part)).matcher(text);
        int n = 0;
        while (matcher.find()) n++;
        return n;
    }

    @Test
    void strikeDrawsWithTheOrbitalShadersAndEachPhasesPostChain() throws Exception {
        // The target is 40 blocks ahead, and 140 ticks (100 + 40) bring the laser to CHARGE, whose
        // frame draws the beam and impact quads and the impact_charge chain.
        Game.run("tp 1200.5 64 0.5", "look 0 10", "/orbitallaser 1200 64 40 1", "tick 140");
        String frame = Game.run("tick");
        OrbitalLaser laser = OrbitalLaserEffect.getActiveLasers().get(0);
        assertEquals(4, count(frame, "draw QUADS POSITION_TEX 4 vertices shader orbital:orbital_beam"), "core, inner, outer, halo");
        assertEquals(3, count(frame, "draw QUADS POSITION_TEX 4 vertices shader orbital:orbital_impact"), "core, glow, outer");
        // 1 - 40 / 200 = 0.8, so ChargeProgress is the phase progress times 0.8. Time is the phase
        // tick in seconds (ticks / 20) and ChargeRadius the impact radius / 50.
        float strength = (float) (1 - Minecraft.m_91087_().f_91074_.m_20182_().m_82554_(laser.getTargetPos()) / 200);
        assertTrue(frame.contains(String.format(Locale.ROOT, "| orbital:impact_charge ProjMat=mat4 InSize=854.000,480.000 OutSize=854.000,480.000 "
                + "ChargeProgress=%.3f ImpactCenter=", laser.getPhaseProgress() * strength)), frame);
        assertTrue(frame.contains(String.format(Locale.ROOT, "Time=%.3f ChargeRadius=%.3f | blit", laser.getPhaseTick() / 20f, laser.getImpactRadius() / 50)), frame);

        // With no beam shader the same four quads fall back to position_tex. The real shader is
        // rebuilt afterwards because later frames and tests draw with it.
        OrbitalLaserRenderer.setBeamShader(null);
        assertEquals(4, count(Game.run("frame"), "draw QUADS POSITION_TEX 4 vertices shader position_tex"), "a missing beam shader falls back");
        OrbitalLaserRenderer.setBeamShader(new ShaderInstance(Minecraft.m_91087_().m_91098_(), Orbital.modResource("orbital_beam"), DefaultVertexFormat.f_85817_));

        // 249 more ticks reach EXPLOSION, whose chain receives the shockwave radius / 100 and the
        // flash intensity times the same distance strength.
        frame = Game.run("tick 249");
        assertTrue(frame.contains(String.format(Locale.ROOT, "ShockwaveRadius=%.3f FlashIntensity=%.3f | blit",
                laser.getShockwaveRadius() / 100, laser.getFlashIntensity() * strength)), "EXPLOSION's chain");
        frame = Game.run("tick 120");
        assertTrue(frame.contains("| orbital:post_impact ProjMat=mat4 InSize=854.000,480.000 OutSize=854.000,480.000 PostImpactProgress="), "POST_IMPACT's chain");

        // Opening the gun's targeting view and resizing to 1000x600 must resize both running
        // chains. The window goes back to 854x480 at once because other tests expect that InSize.
        frame = Game.run("give orbital:orbital_gun", "use", "tick", "resize 1000 600", "frame");
        Game.run("resize 854 480");
        assertTrue(frame.contains("post orbital:shaders/post/post_impact.json 1000x600"));
        assertTrue(frame.contains("post orbital:shaders/program/orbital_targeting.json 1000x600"), "the targeting chain follows the window");
    }

    @Test
    void chargeCentresOnAStrikeBelowTheEyeUnderTheCrosshairAndAboveItHigher() {
        // The eye is at 164 + 1.62 = 165.62, so it is 101.62 above the target and 102.12 - 0.5 =
        // 101.62 behind it, and pitch 45 puts the strike exactly under the crosshair at 0.5, 0.5.
        Game.run("tp 1300.5 164 0.5", "look 0 45", "/orbitallaser 1300.5 64 102.12 1", "tick 140");
        assertTrue(Game.run("frame").contains("ImpactCenter=0.500,0.500 "), "looking down at it");
        assertTrue(Game.run("look 0 55", "frame").contains("ImpactCenter=0.500,0.374 "), "10 degrees above the crosshair, in the upper half");
    }
}
