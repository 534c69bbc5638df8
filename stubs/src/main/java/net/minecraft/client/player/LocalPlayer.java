// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: mirrors the server's player's place and health; it turns itself and sends its rotation to the server.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    public void syncFrom(ServerPlayer player) {
        setPos(player.m_20185_(), player.m_20186_(), player.m_20189_());
        setHealth(player.getHealth());
    }
}
