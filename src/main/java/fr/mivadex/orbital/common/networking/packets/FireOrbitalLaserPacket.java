/*
 * Carries a client's request to fire at a block position with a given power. On the server the
 * request runs only if the sender holds an orbital gun in either hand and the target block's
 * center is within 200 blocks of the sender. It then follows the same path as the command: it
 * records the strike and sends the laser visual to all players.
 */
package fr.mivadex.orbital.common.networking.packets;

import fr.mivadex.orbital.common.items.OrbitalGun;
import fr.mivadex.orbital.common.networking.OrbitalPackets;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class FireOrbitalLaserPacket {

    private final BlockPos targetPos;
    private final float power;

    public FireOrbitalLaserPacket(BlockPos targetPos, float power) {
        this.targetPos = targetPos;
        this.power = power;
    }

    /**
     * Reads the fields in the order toBytes writes them: block position, then power.
     */
    public FireOrbitalLaserPacket(FriendlyByteBuf buf) {
        this.targetPos = buf.m_130135_();
        this.power = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(targetPos);
        buf.writeFloat(power);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null && player.m_9236_() != null) {
                boolean hasOrbitalGun = player.m_21205_().m_41720_() instanceof OrbitalGun
                        || player.m_21206_().m_41720_() instanceof OrbitalGun;

                if (hasOrbitalGun) {
                    // Distance is measured to the block's center, so a target of 0, 64, 0 counts
                    // as 0.5, 64.5, 0.5. A player at 0.5, 64.5, 200.5 is exactly 200 away, which
                    // passes the check.
                    double distance = player.m_20182_().m_82554_(Vec3.m_82512_(targetPos));
                    // If either check fails, the request is dropped without any reply.
                    if (distance <= 200) {
                        Vec3 targetVec = Vec3.m_82512_(targetPos);
                        TriggerOrbitalExplosionPacket.launched(player.m_9236_(), targetVec, power);
                        OrbitalPackets.sendToAllPlayers(new SpawnOrbitalLaserPacket(targetVec, power));
                    }
                }
            }
        });
        return true;
    }
}
