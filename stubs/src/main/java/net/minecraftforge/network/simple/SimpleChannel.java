// Stand-in for the host (Forge 47): only what the mod calls. Every message is encoded with the
// mod's encoder, decoded with its decoder and handled on the other side, in this one JVM.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public Map<Class<?>, Integer> ids() {
        Map<Class<?>, Integer> ids = new HashMap<>();
        messages.forEach((type, m) -> ids.put(type, m.id()));
        return ids;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (messages.values().stream().anyMatch(m -> m.id() == id)) throw new IllegalArgumentException("duplicate message id " + id);
        messages.put(type, new Message<>(id, encoder, decoder, handler, direction));
    }

    /** From the local client to the server, with the client's player as the sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = Minecraft.m_91087_().serverPlayer();
        if (sender != null) deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** To the chosen players; the local player's copy is handled by the client. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer local = Minecraft.m_91087_().serverPlayer();
        for (ServerPlayer player : target.players) {
            player.f_8906_.sent.add(message);
            // Only the local player's copy is decoded and handled; every other target's copy is
            // just appended to that player's f_8906_.sent list and never reaches a handler,
            // whereas Forge sends it over each player's connection.
            if (player == local) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("unregistered message " + message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(registered.id());
        registered.encoder().accept(message, buffer);
        int id = buffer.m_130242_();
        Message<M> received = (Message<M>) messages.values().stream().filter(m -> m.id() == id).findFirst().orElseThrow();
        if (received.direction().isPresent() && received.direction().get() != direction) return;
        M decoded = received.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(decoded, () -> context);
    }
}
