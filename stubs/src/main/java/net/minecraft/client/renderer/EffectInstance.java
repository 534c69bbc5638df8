// Stand-in for Minecraft's net.minecraft.client.renderer.EffectInstance: a post pass's program, read from shaders/program/.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceProvider;

public class EffectInstance {
    private final String name;
    final Map<String, Uniform> uniforms;

    /** A minecraft program such as blit is the game's own and taken as present. */
    public EffectInstance(ResourceManager resourceManager, String name) throws IOException {
        this.name = name;
        ResourceLocation id = ResourceLocation.tryParse(name);
        // A program in the minecraft namespace is not read here and gets no uniforms, so every
        // uniform lookup on it gives null; the game reads and compiles its own programs too.
        uniforms = id.namespace().equals("minecraft") ? Map.of() : readProgram(resourceManager, id, "shaders/program/");
    }

    public Uniform m_108952_(String name) { return uniforms.get(name); }

    public String getName() { return name; }

    static JsonObject readJson(ResourceProvider provider, ResourceLocation location) throws IOException {
        try (Reader reader = new InputStreamReader(provider.open(location), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Reads dir/path.json, checks its vertex and fragment files exist, and returns the uniforms it declares. */
    static Map<String, Uniform> readProgram(ResourceProvider provider, ResourceLocation id, String dir) throws IOException {
        JsonObject json = readJson(provider, new ResourceLocation(id.namespace(), dir + id.path() + ".json"));
        for (String stage : new String[] { "vertex", "fragment" }) {
            ResourceLocation file = ResourceLocation.tryParse(json.get(stage).getAsString());
            if (!file.namespace().equals("minecraft")) {
                // This only checks that each shader file opens; unlike the game, nothing is
                // compiled, so GLSL errors go unseen.
                provider.open(new ResourceLocation(file.namespace(), dir + file.path() + (stage.equals("vertex") ? ".vsh" : ".fsh"))).close();
            }
        }
        Map<String, Uniform> uniforms = new LinkedHashMap<>();
        for (JsonElement element : json.getAsJsonArray("uniforms")) {
            JsonObject uniform = element.getAsJsonObject();
            float[] values = new float[uniform.get("count").getAsInt()];
            for (int i = 0; i < values.length; i++) values[i] = uniform.getAsJsonArray("values").get(i).getAsFloat();
            uniforms.put(uniform.get("name").getAsString(), new Uniform(uniform.get("name").getAsString(), values));
        }
        return uniforms;
    }
}
