// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (only handed to Font).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {}
}
