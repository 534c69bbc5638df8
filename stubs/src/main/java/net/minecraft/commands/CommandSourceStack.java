// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: a player running a command.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;

    public CommandSourceStack(ServerPlayer player, MinecraftServer server) {
        this.player = player;
        this.server = server;
    }

    public boolean m_6761_(int level) { return player.permissionLevel >= level; }

    public Vec3 m_81371_() { return player.m_20182_(); }

    public ServerLevel m_81372_() { return (ServerLevel) player.m_9236_(); }

    public MinecraftServer m_81377_() { return server; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here; the game also informs operators.
        player.m_5661_(message.get(), false);
    }

    /**
     * Sent unstyled here; the game colours failures red.
     */
    public void sendFailure(Component message) { player.m_5661_(message, false); }
}
