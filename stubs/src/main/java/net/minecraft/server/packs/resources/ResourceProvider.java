// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceProvider.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    /** assets/namespace/path; a FileNotFoundException when it is missing. */
    InputStream open(ResourceLocation location) throws IOException;
}
