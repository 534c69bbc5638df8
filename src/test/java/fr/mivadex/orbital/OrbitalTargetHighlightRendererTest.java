/*
 * Opens the gun's targeting view and checks the block highlight through the POSITION_COLOR draws
 * the Tesselator recorded. It expects three draws of known vertex counts, with each vertex inside
 * the targeted block grown by a small margin, and no draw once nothing is targeted.
 */
package fr.mivadex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OrbitalTargetHighlightRendererTest {

    @AfterEach
    void reset() {
        Game.reset();
    }

    private static List<Tesselator.Draw> highlightDraws() {
        return Tesselator.m_85913_().draws.stream().filter(draw -> draw.format().name().equals("POSITION_COLOR")).toList();
    }

    @Test
    void targetedBlockGetsItsEdgesFacesAndCornerBrackets() {
        Game.run("give orbital:orbital_gun", "use", "tick 12", "frame");
        List<Tesselator.Draw> draws = highlightDraws();
        // 12 edges x 2 ends = 24 line vertices, 6 faces x 4 = 24 quad vertices, and 8 corners x 3
        // arms x 2 ends = 48 bracket vertices.
        assertEquals(List.of("DEBUG_LINES 24", "QUADS 24", "DEBUG_LINES 48"),
                draws.stream().map(draw -> draw.mode() + " " + draw.vertices().size()).toList(), "12 edges, 6 faces, 8 x 3 bracket arms");
        Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        // Vertices are camera-relative, so the camera position is added back. Each draw may exceed
        // the unit box at 0, 63, 2 by its own margin (0.002 for edges and faces, 0.05 for
        // brackets) plus 1e-3 of float error.
        double[] inflate = { 0.002, 0.002, 0.05 };
        for (int i = 0; i < 3; i++) {
            for (Vector3f vertex : draws.get(i).vertices()) {
                double[] world = { vertex.x + camera.f_82479_, vertex.y + camera.f_82480_, vertex.z + camera.f_82481_ };
                double[] min = { 0, 63, 2 };
                for (int axis = 0; axis < 3; axis++) {
                    assertTrue(world[axis] >= min[axis] - inflate[i] - 1e-3 && world[axis] <= min[axis] + 1 + inflate[i] + 1e-3, draws.get(i) + " at " + vertex);
                }
            }
        }
        assertEquals(VertexFormat.Mode.DEBUG_LINES, draws.get(2).mode());

        Game.run("look 0 -30", "tick", "frame");
        assertTrue(highlightDraws().isEmpty(), "nothing targeted, nothing highlighted");
    }
}
