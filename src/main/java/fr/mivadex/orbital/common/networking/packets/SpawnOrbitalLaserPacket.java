/*
 * Carries a strike position and power from the server to the client, which starts the laser effect
 * there. The Vec3 is split into three doubles, so toBytes and the buffer constructor must keep the
 * same order: x, y, z, then power. Changing only one side misaligns every later field. handle
 * queues the spawn on the main thread and, through DistExecutor, runs it only on the physical
 * client, so a dedicated server never loads the client-only effect class.
 */
package fr.mivadex.orbital.common.networking.packets;

import fr.mivadex.orbital.client.effects.OrbitalLaserEffect;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SpawnOrbitalLaserPacket {

    private final double x;
    private final double y;
    private final double z;
    private final float power;

    public SpawnOrbitalLaserPacket(Vec3 position, float power) {
        this.x = position.f_82479_;
        this.y = position.f_82480_;
        this.z = position.f_82481_;
        this.power = power;
    }

    public SpawnOrbitalLaserPacket(FriendlyByteBuf buf) {
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.power = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(power);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> OrbitalLaserEffect.spawnLaser(new Vec3(x, y, z), power)));
        ctx.get().setPacketHandled(true);
        return true;
    }
}
