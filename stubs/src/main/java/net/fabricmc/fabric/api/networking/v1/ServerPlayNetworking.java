// Stand-in for Fabric API's ServerPlayNetworking: payload receivers on the server, and sends to a player's client.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Sent through the payload's codec to the player's client, where one runs. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.clientboundPlay().transmit(new FriendlyByteBuf(Unpooled.buffer()), payload);
        // Reaches the client inside this call, and only if that player's client runs in this JVM;
        // Fabric API sends it over the player's connection.
        ClientPlayNetworking.receive(player, received);
    }

    /** A payload from a player's client arrives on the server. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler != null) handler.receive(payload, new Context() {
            @Override public ServerPlayer player() { return player; }
            @Override public MinecraftServer server() { return player.getServer(); }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        ServerPlayer player();

        MinecraftServer server();
    }
}
