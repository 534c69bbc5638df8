// Stand-in for Minecraft's net.minecraft.client.renderer.PostChain: reads the chain json, one pass per entry; process sets the pass sizes as the game does and prints what it would draw.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
    private final String name;
    private final List<PostPass> passes = new ArrayList<>();
    private int width;
    private int height;

    public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget screenTarget, ResourceLocation location) throws IOException {
        name = location.toString();
        width = screenTarget.width;
        height = screenTarget.height;
        JsonObject json = EffectInstance.readJson(resourceManager, location);
        Set<String> targets = new HashSet<>(Set.of("minecraft:main"));
        if (json.has("targets")) {
            for (JsonElement target : json.getAsJsonArray("targets")) {
                targets.add(target.isJsonObject() ? target.getAsJsonObject().get("name").getAsString() : target.getAsString());
            }
        }
        for (JsonElement element : json.getAsJsonArray("passes")) {
            JsonObject pass = element.getAsJsonObject();
            for (String target : new String[] { "intarget", "outtarget" }) {
                if (!targets.contains(pass.get(target).getAsString())) {
                    throw new IOException(name + ": " + target + " '" + pass.get(target).getAsString() + "' does not exist");
                }
            }
            // Per-pass uniform overrides and auxtargets in the chain json are ignored here, unlike
            // the game.
            passes.add(new PostPass(new EffectInstance(resourceManager, pass.get("name").getAsString())));
        }
    }

    public void m_110023_(float partialTick) {
        StringBuilder line = new StringBuilder("post " + name + " " + width + "x" + height);
        for (PostPass pass : passes) {
            for (String size : new String[] { "InSize", "OutSize" }) {
                // InSize and OutSize both get the screen size, while the game uses each pass's
                // input and output target size; these differ where a target sets its own width and
                // height.
                if (pass.m_110074_().m_108952_(size) != null) pass.m_110074_().m_108952_(size).m_7971_(width, height);
            }
            line.append(" | ").append(pass.m_110074_().getName());
            pass.m_110074_().uniforms.values().forEach(uniform -> line.append(' ').append(uniform));
        }
        System.out.println(line);
    }

    public void m_110025_(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void close() {}
}
