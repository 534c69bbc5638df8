// Stand-in for Forge's net.minecraftforge.network.NetworkEvent: the context a message's handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Handlers already run on the receiving side's main thread, so the work runs at once. */
        public void enqueueWork(Runnable work) { work.run(); }

        public ServerPlayer getSender() { return sender; }

        /** Every delivered message counts as handled here, so the flag changes nothing. */
        public void setPacketHandled(boolean packetHandled) {}
    }
}
