/*
 * Drives a running game through Game.run text actions and reads its log of chat, sounds, draws and
 * block queries. The tests check the laser command and effect end to end: the phase order and
 * lengths, power bounds and permission, beam damage inside and outside the radius, and camera
 * shake. All tests share one game, so the @AfterEach reset clears active lasers, health, position
 * and view. Each test also aims hundreds of blocks from the others.
 */
package fr.mivadex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.mivadex.orbital.client.effects.OrbitalLaserEffect;
import fr.mivadex.orbital.client.effects.OrbitalLaserEffect.OrbitalLaser;
import fr.mivadex.orbital.client.effects.OrbitalLaserEffect.OrbitalLaser.Phase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OrbitalLaserTest {

    @AfterEach
    void reset() {
        Game.reset();
    }

    @Test
    void commandStartsALaserThatRunsItsPhasesThenEnds() {
        // The command centres integer coordinates, so 300 64 300 targets 300.5, 64.0, 300.5, and
        // the warning rounds those to 301.
        String said = Game.run("/orbitallaser 300 64 300 2");
        assertTrue(said.contains("[chat] ☄ ORBITAL LASER INCOMING ☄\nTarget: 300.5, 64.0, 300.5\nPower: 2.0/10.0"), said);
        assertTrue(said.contains("[chat] ⚠ ORBITAL STRIKE DETECTED ⚠\nIncoming at: 301, 64, 301"), said);
        assertTrue(said.contains("[sound] orbital:orbital_laser 300.50 64.00 300.50 40.00 1.00"), said);
        assertEquals(1, OrbitalLaserEffect.getActiveLasers().size());
        OrbitalLaser laser = OrbitalLaserEffect.getActiveLasers().get(0);
        assertEquals("(300.5, 64.0, 300.5)", laser.getTargetPos().toString());
        assertEquals(2.0f, laser.getPower());

        assertFalse(Game.run("tick").contains("orbital:orbital_beam"), "PRESAGE draws no beam");
        // Each entry is the phase length minus one. Counting the tick before the loop, PRESAGE
        // lasts 1 + 98 + 1 = 100 ticks, APPARITION 39 + 1 = 40 and CHARGE 249 + 1 = 250.
        int[] durations = { 99, 40, 250 };
        for (int i = 0; i < durations.length; i++) {
            assertEquals(Phase.values()[i], laser.getCurrentPhase());
            // The reset leaves the player at 0.5, 64, 0.5, which is 300 x √2 ≈ 424 blocks from the
            // target, so no post-processing chain may run.
            assertFalse(Game.run("tick " + (durations[i] - 1)).contains("post orbital:shaders/post"), "no post-processing 424 blocks away");
            assertEquals(Phase.values()[i], laser.getCurrentPhase());
            // The stone under the target must survive every phase before EXPLOSION; only the
            // explosion request sent in that phase clears it.
            assertTrue(Game.run("block 300 63 300").contains("minecraft:stone"));
            Game.run("tick");
        }
        assertEquals(Phase.EXPLOSION, laser.getCurrentPhase());
        assertTrue(Game.run("block 300 63 300").contains("minecraft:air"), "the explosion request reached the server");
        // EXPLOSION and POST_IMPACT take 510 ticks together here: after 509 the laser is in
        // POST_IMPACT, and the 510th finishes it and removes it from the active list.
        Game.run("tick 509");
        assertEquals(Phase.POST_IMPACT, laser.getCurrentPhase());
        Game.run("tick");
        assertTrue(laser.isFinished());
        assertTrue(OrbitalLaserEffect.getActiveLasers().isEmpty());
    }

    @Test
    void commandRefusesAPowerOutsideOneToTenAndAPlayerWithoutPermission() {
        // Power is a float argument bounded to 1.0 to 10.0, so 0.5 and 10.5 fail at parsing with
        // Brigadier's messages. At op level 1 the command is not offered at all.
        assertTrue(Game.run("/orbitallaser 0 64 0 0.5").contains("[chat] Float must not be less than 1.0, found 0.5"));
        assertTrue(Game.run("/orbitallaser 0 64 0 10.5").contains("[chat] Float must not be more than 10.0, found 10.5"));
        assertTrue(Game.run("op 1", "/orbitallaser").contains("[chat] Unknown or incomplete command, see below for error"));
        assertTrue(OrbitalLaserEffect.getActiveLasers().isEmpty());
    }

    @Test
    void laserKeepsItsPowerWithinOneToTen() {
        Game.run();
        // spawnLaser clamps where the command refuses: 0.5 is stored as 1.0 and 12.0 as 10.0.
        OrbitalLaserEffect.spawnLaser(new Vec3(0, 64, 0), 0.5f);
        OrbitalLaserEffect.spawnLaser(new Vec3(0, 64, 0), 12.0f);
        assertEquals(1.0f, OrbitalLaserEffect.getActiveLasers().get(0).getPower(), "a gun power under 1 still explodes");
        assertEquals(10.0f, OrbitalLaserEffect.getActiveLasers().get(1).getPower());
    }

    @Test
    void beamHurtsThePlayerInItByTheDamageItSends() {
        // Standing on the target at power 1, the player is unhurt after 104 ticks and the 105th
        // deals 6. Health is then reset to 20, so the CHARGE hit 35 ticks later shows its 15
        // alone.
        Game.run("tp 500.5 64 500.5", "/orbitallaser ~ ~ ~ 1", "tick 104");
        assertEquals(20.0f, Main.player().getHealth());
        Game.run("tick");
        assertEquals(20.0f - 2 * 3, Main.player().getHealth(), "APPARITION: 2 x 3 (inside the beam) x power 1");
        Game.run("tick 34");
        Main.player().setHealth(20);
        Game.run("tick");
        assertEquals(Phase.CHARGE, OrbitalLaserEffect.getActiveLasers().get(0).getCurrentPhase());
        assertEquals(20.0f - 5 * 3, Main.player().getHealth(), "CHARGE: 5 x 3 x power 1");
    }

    @Test
    void cameraShakesAroundTheAimAndSettlesBackWhenTheLaserEnds() {
        // The target is 25 blocks straight ahead of a player looking 45 degrees down. 400 ticks
        // pass the explosion, which moves the pitch, and after 600 more the view must be back
        // within 0.1 degree of pitch 45 and yaw 0.
        Game.run("tp 700.5 64 0.5", "look 0 45", "/orbitallaser 700.5 64 25.5 1", "tick 400");
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        assertNotEquals(45.0f, player.m_146909_(), "the explosion shakes the view");
        Game.run("tick 600");
        assertTrue(OrbitalLaserEffect.getActiveLasers().isEmpty());
        assertEquals(45.0f, player.m_146909_(), 0.1f);
        assertEquals(0.0f, player.m_146908_(), 0.1f);
    }

    @Test
    void beamSparesAPlayerOutsideItsRadiusUntilTheExplosionNearby() {
        // The command centres 603 64 600 to 603.5, 64, 600.5, exactly 3 blocks east of the player,
        // so 389 ticks of beam leave full health. Tick 390 (100 + 40 + 250) is the explosion.
        Game.run("tp 600.5 64 600.5", "/orbitallaser 603 64 600 1", "tick 389");
        assertEquals(Phase.CHARGE, OrbitalLaserEffect.getActiveLasers().get(0).getCurrentPhase());
        assertEquals(20.0f, Main.player().getHealth());
        String explosion = Game.run("tick");
        assertTrue(explosion.contains("[sound] orbital:tinnitus 600.50 64.00 600.50 0.10 1.00"), explosion);
        assertEquals(0.0f, Main.player().getHealth());
    }
}
