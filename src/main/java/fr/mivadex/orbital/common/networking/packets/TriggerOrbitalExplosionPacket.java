/*
 * Turns a recorded strike into a spherical crater and a blast that hurts and throws living
 * entities. Server code calls launched to store a strike. Later, a client sends this message with
 * the same coordinates and power, and handle removes the matching entry for the sender's level
 * before acting, so each stored strike sets off at most one explosion. The explosion first
 * collects the blocks inside the sphere, then clears them, then hits entities within 1.5 times the
 * radius.
 */
package fr.mivadex.orbital.common.networking.packets;

import fr.mivadex.orbital.Orbital;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class TriggerOrbitalExplosionPacket {

    // Strikes the server sent out and no client has set off yet: level, x, y, z and the power the laser clamps.
    private static final Set<List<Object>> LAUNCHED_STRIKES = new HashSet<>();

    private final double x;
    private final double y;
    private final double z;
    private final float power;

    public TriggerOrbitalExplosionPacket(Vec3 position, float power) {
        this.x = position.f_82479_;
        this.y = position.f_82480_;
        this.z = position.f_82481_;
        this.power = power;
    }

    public TriggerOrbitalExplosionPacket(FriendlyByteBuf buf) {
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

    /**
     * Power is clamped to the range 1 to 10 before storing, so launched(level, pos, 12f) stores
     * 10.0f. Entries match by List equality on the boxed level, doubles and float, and List.of
     * rejects a null level.
     */
    public static void launched(Level level, Vec3 position, float power) {
        LAUNCHED_STRIKES.add(List.of(level, position.f_82479_, position.f_82480_, position.f_82481_, Math.max(1.0f, Math.min(10.0f, power))));
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // The limit check runs before the set lookup. remove returns true only when an equal
            // entry exists, and it deletes that entry, so a repeated packet finds nothing.
            if (sender != null && isWithinLimits()
                    && LAUNCHED_STRIKES.remove(List.of(sender.m_9236_(), x, y, z, power))) {
                Level level = sender.m_9236_();
                if (level instanceof ServerLevel serverLevel) {
                    createPerfectSphereExplosion(serverLevel, new Vec3(x, y, z), power);
                }
            }
        });
        // Marks the packet as handled right away, while the queued work runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
        return true;
    }

    /**
     * Rejects NaN and infinite coordinates. A NaN power fails both comparisons, so it is rejected
     * too.
     */
    private boolean isWithinLimits() {
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)
                && power >= 1.0f && power <= 10.0f;
    }

    private static void createPerfectSphereExplosion(ServerLevel level, Vec3 center, float power) {
        BlockPos centerPos = BlockPos.m_274446_(center);
        // The radius is 15 blocks per unit of power, truncated: power 5 gives 75 with a square of
        // 5625, and power 10 gives 150.
        int radius = (int)(15.0f * power);
        int radiusSquared = radius * radius;
        List<BlockPos> blocksToDestroy = new ArrayList<>();
        // The dz loop runs only when dx and dy alone are still inside the radius. For example,
        // with a radius of 75, dx of 60 and dy of 50 give 3600 + 2500 = 6100, which is more than
        // 5625, so that column is skipped.
        for (int dx = -radius; dx <= radius; dx++) {
            int dxSquared = dx * dx;
            for (int dy = -radius; dy <= radius; dy++) {
                int dySquared = dy * dy;
                int dxdySquared = dxSquared + dySquared;
                if (dxdySquared <= radiusSquared) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        int distanceSquared = dxdySquared + dz * dz;
                        if (distanceSquared <= radiusSquared) {
                            BlockPos pos = centerPos.m_7918_(dx, dy, dz);
                            BlockState state = level.m_8055_(pos);
                            // All positions are gathered before any block changes, so clearing
                            // blocks cannot alter what later state checks read.
                            if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_)) {
                                blocksToDestroy.add(pos);
                            }
                        }
                    }
                }
            }
        }
        for (BlockPos pos : blocksToDestroy) {
            // Flag 2 sends each change to clients without triggering neighbour block updates.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }
        // The damage zone reaches half again past the crater: a radius of 75 gives 112.5. The
        // cube-shaped box is trimmed to a sphere by the distance test below.
        double damageRadius = radius * 1.5;
        AABB box = new AABB(
                center.f_82479_ - damageRadius, center.f_82480_ - damageRadius, center.f_82481_ - damageRadius,
                center.f_82479_ + damageRadius, center.f_82480_ + damageRadius, center.f_82481_ + damageRadius
        );
        List<Entity> entities = level.m_45933_(null, box);
        for (Entity entity : entities) {
            double distance = entity.m_20182_().m_82554_(center);
            if (distance < damageRadius) {
                // The multiplier falls linearly from 1 at the center to 0 at the edge. For
                // example, with power 5 and a distance of 50, it is 1 - 50/112.5 ≈ 0.556, giving
                // damage ≈ 278. Within half the radius, 37.5 blocks, the damage becomes
                // Float.MAX_VALUE.
                float damageMultiplier = (float)(1.0 - (distance / damageRadius));
                float damage = 100.0f * power * damageMultiplier;
                if (distance < radius * 0.5) {
                    damage = Float.MAX_VALUE;
                }
                // Only living entities are damaged and thrown; other entities in range are left as
                // they are.
                if (entity instanceof LivingEntity living) {
                    living.m_6469_(level.m_269111_().m_269093_(null), damage);
                    Vec3 direction = entity.m_20182_().m_82546_(center).m_82541_();
                    // Knockback scales with the same multiplier: 5 × 5 × 0.556 ≈ 13.9. The
                    // vertical part takes the absolute value and adds 2, so entities below the
                    // center are also thrown upward.
                    double knockback = 5.0 * power * damageMultiplier;
                    entity.m_20334_(
                            direction.f_82479_ * knockback,
                            Math.abs(direction.f_82480_ * knockback) + 2.0,
                            direction.f_82481_ * knockback
                    );
                    entity.f_19864_ = true;
                }
            }
        }
        Orbital.LOGGER.info("ORBITAL STRIKE: Sphère parfaite à {} - {} blocs détruits (rayon exact: {})",
                center, blocksToDestroy.size(), radius);
    }
}
