/*
 * Carries one float of damage from a client to the server. toBytes writes it and the buffer
 * constructor reads it back. On the server, handle queues work on the main thread that hurts the
 * sending player by that amount, then marks the packet handled.
 */
package fr.mivadex.orbital.common.networking.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ApplyLaserDamagePacket {

    private final float damage;

    public ApplyLaserDamagePacket(float damage) {
        this.damage = damage;
    }

    public ApplyLaserDamagePacket(FriendlyByteBuf buf) {
        this.damage = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeFloat(damage);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // The sender is null when the packet did not come from a player, and then nothing is
            // hurt.
            if (sender != null) {
                sender.m_6469_(sender.m_9236_().m_269111_().m_269093_(null), damage);
            }
        });
        ctx.get().setPacketHandled(true);
        return true;
    }
}
