// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager (only handed to PostChain).
package net.minecraft.client.renderer.texture;

public class TextureManager {}
