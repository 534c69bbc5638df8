// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false, null);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public void tick() {
        // Far less than the game's level tick, which does much more than advance time and
        // entities.
        gameTime++;
        List.copyOf(entities).forEach(Entity::tick);
    }
}
