// Stand-in for Mojang's com.mojang.blaze3d.shaders.Uniform: holds as many values as its json declares.
package com.mojang.blaze3d.shaders;

import java.util.Locale;

public class Uniform {
    private final String name;
    private final float[] values;

    public Uniform(String name, float[] values) {
        this.name = name;
        this.values = values;
    }

    /**
     * Only stores the value, unlike Minecraft's Uniform, which also marks itself dirty for upload.
     */
    public void m_5985_(float x) { values[0] = x; }

    public void m_7971_(float x, float y) {
        m_5985_(x);
        values[1] = y;
    }

    public void m_5889_(float x, float y, float z) {
        m_7971_(x, y);
        values[2] = z;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('=');
        if (values.length == 16) return text.append("mat4").toString();
        for (int i = 0; i < values.length; i++) text.append(i > 0 ? "," : "").append(String.format(Locale.ROOT, "%.3f", values[i]));
        return text.toString();
    }
}
