// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * A plain field here, while the game takes the level from the server's operator list.
     */
    public int permissionLevel;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, ((ServerLevel) m_9236_()).getServer());
    }
}
