// Stand-in for Forge's net.minecraftforge.network.PacketDistributor: which players' clients a message reaches.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((player, target) -> player == target);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((player, nothing) -> true);
    /**
     * Reaches every player except the entity itself, while Forge reaches only the players tracking
     * it.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((player, entity) -> player != entity);

    private final BiPredicate<ServerPlayer, T> reaches;

    private PacketDistributor(BiPredicate<ServerPlayer, T> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        T target = input.get();
        return new PacketTarget(player -> reaches.test(player, target));
    }

    public PacketTarget noArg() { return with(() -> null); }

    public record PacketTarget(Predicate<ServerPlayer> reaches) {}
}
