// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance: a core shader, read from shaders/core/.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;
    private final Map<String, Uniform> uniforms;

    ShaderInstance(String builtInName) {
        name = builtInName;
        uniforms = Map.of();
    }

    /**
     * The vertex format is ignored and nothing is compiled here, unlike the game.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        name = location.toString();
        uniforms = EffectInstance.readProgram(provider, location, "shaders/core/");
    }

    public Uniform m_173348_(String name) { return uniforms.get(name); }

    public String getName() { return name; }
}
