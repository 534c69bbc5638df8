// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: each message is encoded, then decoded and handled on the other side.
package net.minecraftforge.network.simple;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public final Map<Class<?>, MessageBuilder<?>> messages = new LinkedHashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        // The id is ignored and messages are keyed by class, so adding a class again replaces it;
        // Forge writes the id as the packet discriminator.
        return new MessageBuilder<>(type, direction);
    }

    public <M> void sendToServer(M message) {
        MinecraftServer server = Minecraft.m_91087_().getSingleplayerServer();
        // The sender is always the integrated server's first player; Forge sends over the client's
        // connection to whichever server it joined.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, server, server.m_6846_().players.get(0));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : Minecraft.m_91087_().getSingleplayerServer().m_6846_().players) {
            // Each reached player sends another copy to this one local client, unlike Forge, which
            // sends to each player's own connection.
            if (target.reaches().test(player)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, Minecraft.m_91087_(), null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, BlockableEventLoop receiver, ServerPlayer sender) {
        MessageBuilder<M> registered = (MessageBuilder<M>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder.accept(message, buffer);
        receiver.execute(() -> {
            if (registered.direction != direction) {
                LogUtils.getLogger().error("Refused {}: sent {} but registered {}", message.getClass().getSimpleName(), direction, registered.direction);
                return;
            }
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            registered.consumer.accept(registered.decoder.apply(buffer), () -> context);
        });
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final NetworkDirection direction;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() { messages.put(type, this); }
    }
}
