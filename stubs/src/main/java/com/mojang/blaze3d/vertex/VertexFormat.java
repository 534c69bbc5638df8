// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexFormat.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    @Override
    public String toString() { return name; }

    /**
     * Only two of the game's draw modes exist here.
     */
    public enum Mode { DEBUG_LINES, QUADS }
}
