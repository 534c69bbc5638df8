// Stand-in for Minecraft's net.minecraft.client.gui.Font: prints each text with its position and colour.
package net.minecraft.client.gui;

import java.util.Locale;

import net.minecraft.client.renderer.MultiBufferSource;
import org.joml.Matrix4f;

public class Font {
    public int m_271703_(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffer,
                         DisplayMode displayMode, int backgroundColor, int packedLight) {
        System.out.printf(Locale.ROOT, "text \"%s\" at %.0f,%.0f color #%08x%n", text, x, y, color);
        // Assumes 6 pixels per character; the game measures each glyph.
        return (int) x + text.length() * 6;
    }

    public enum DisplayMode { NORMAL }
}
