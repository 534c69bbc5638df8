/*
 * Sets up the mod's network channel and the four message types it carries, and wraps the ways of
 * sending on that channel. register hands out ids from a shared counter in call order, so it must
 * run once and in the same order on both sides. One message travels from server to client; the
 * other three travel from client to server. Each handler is queued to run on the main thread.
 */
package fr.mivadex.orbital.common.networking;

import fr.mivadex.orbital.Orbital;
import fr.mivadex.orbital.common.networking.packets.ApplyLaserDamagePacket;
import fr.mivadex.orbital.common.networking.packets.FireOrbitalLaserPacket;
import fr.mivadex.orbital.common.networking.packets.SpawnOrbitalLaserPacket;
import fr.mivadex.orbital.common.networking.packets.TriggerOrbitalExplosionPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class OrbitalPackets {

    /**
     * Client and server each accept a peer only if the peer's version string equals this value, so
     * changing it stops connections with peers on the old value.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            Orbital.modResource("main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids follow the order of the builder calls: SpawnOrbitalLaserPacket gets 0,
     * TriggerOrbitalExplosionPacket 1, ApplyLaserDamagePacket 2 and FireOrbitalLaserPacket 3.
     * Reordering those calls or calling register twice shifts them.
     */
    private static int packetId = 0;

    private static int id() {
        return packetId++;
    }

    public static void register() {
        INSTANCE.messageBuilder(SpawnOrbitalLaserPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SpawnOrbitalLaserPacket::new)
                .encoder(SpawnOrbitalLaserPacket::toBytes)
                .consumerMainThread(SpawnOrbitalLaserPacket::handle)
                .add();

        INSTANCE.messageBuilder(TriggerOrbitalExplosionPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(TriggerOrbitalExplosionPacket::new)
                .encoder(TriggerOrbitalExplosionPacket::toBytes)
                .consumerMainThread(TriggerOrbitalExplosionPacket::handle)
                .add();

        INSTANCE.messageBuilder(ApplyLaserDamagePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(ApplyLaserDamagePacket::new)
                .encoder(ApplyLaserDamagePacket::toBytes)
                .consumerMainThread(ApplyLaserDamagePacket::handle)
                .add();

        INSTANCE.messageBuilder(FireOrbitalLaserPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(FireOrbitalLaserPacket::new)
                .encoder(FireOrbitalLaserPacket::toBytes)
                .consumerMainThread(FireOrbitalLaserPacket::handle)
                .add();

        Orbital.LOGGER.info("HessMP packets registered");
    }

    /**
     * Client side only: sends the message on this channel to the connected server.
     */
    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Sends to every connected player. The command and the fire packet use this to show the laser
     * visual.
     */
    public static <MSG> void sendToAllPlayers(MSG message) {
        INSTANCE.send(PacketDistributor.ALL.noArg(), message);
    }

    /**
     * Sends to the players tracking the given player's entity.
     */
    public static <MSG> void sendToPlayersTracking(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> player), message);
    }
}
