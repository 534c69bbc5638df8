/*
 * Checks the explosion on the server side: which blocks a power-1 strike clears, how its damage
 * falls off with distance, and that the server ignores an explosion packet for a strike it never
 * launched or with power out of bounds.
 */
package fr.mivadex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.mivadex.orbital.common.networking.OrbitalPackets;
import fr.mivadex.orbital.common.networking.packets.TriggerOrbitalExplosionPacket;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TriggerOrbitalExplosionPacketTest {

    @AfterEach
    void reset() {
        Game.reset();
    }

    private static String block(int x, int y, int z) {
        return Game.run("block " + x + " " + y + " " + z).trim();
    }

    @Test
    void explosionClearsItsSphereButBedrockAndHurtsLessFartherOut() {
        // Mobs stand 3, 20 and 25 blocks from the target, and 390 ticks reach the explosion. It
        // clears a radius-15 sphere down to y 1, so z 15 is air and z 16 stone, and bedrock at y 0
        // stays.
        String spawned = Game.run("spawn 1000.5 10 3.5", "spawn 1000.5 10 20.5", "spawn 1000.5 10 25.5");
        Game.run("/orbitallaser 1000.5 10 0.5 1", "tick 390");
        assertEquals("block minecraft:air", block(1000, 10, 0));
        assertEquals("block minecraft:air", block(1000, 1, 0));
        assertEquals("block minecraft:air", block(1000, 10, 15), "radius 15 x power 1");
        assertEquals("block minecraft:stone", block(1000, 10, 16));
        assertEquals("block minecraft:bedrock", block(1000, 0, 0));
        String status = Game.run("status");
        String[] mobs = spawned.replace("spawned mob ", "").trim().split("\n");
        assertTrue(status.matches("(?s).*mob " + mobs[0] + " .* health 0\\.0\n.*"), status);
        // Damage is 100 x (1 - distance / 22.5), with 22.5 = 1.5 x 15. At 3 blocks that is about
        // 86.7, killing the mob; 25 blocks is past 22.5, so no damage.
        assertTrue(status.matches("(?s).*mob " + mobs[1] + " .* health 8\\.9\n.*"), "100 x (1 - 20 / 22.5) = 11.1 damage");
        assertTrue(status.matches("(?s).*mob " + mobs[2] + " .* health 20\\.0\n.*"), "beyond 1.5 x radius");
    }

    @Test
    void explosionTheServerDidNotLaunchOrOutsideThePowerLimitsIsRefused() {
        Game.run();
        // No strike was launched at this spot, so both packets are refused and the stone stays.
        // The second packet's power is also below 1.0.
        OrbitalPackets.sendToServer(new TriggerOrbitalExplosionPacket(new Vec3(1100.5, 10, 0.5), 1.0f));
        Game.run("tick");
        assertEquals("block minecraft:stone", block(1100, 10, 0), "no strike was launched there");
        OrbitalPackets.sendToServer(new TriggerOrbitalExplosionPacket(new Vec3(1100.5, 10, 0.5), 0.5f));
        Game.run("tick");
        assertEquals("block minecraft:stone", block(1100, 10, 0));
    }
}
