// Stand-in for Fabric API's PayloadTypeRegistry: the stream codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {
    private static final PayloadTypeRegistry<FriendlyByteBuf> SERVERBOUND = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<FriendlyByteBuf> CLIENTBOUND = new PayloadTypeRegistry<>();

    private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<FriendlyByteBuf> serverboundPlay() { return SERVERBOUND; }
    public static PayloadTypeRegistry<FriendlyByteBuf> clientboundPlay() { return CLIENTBOUND; }

    /**
     * Returns nothing here; Fabric's register returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
    }

    /** Encodes the payload with its registered codec and decodes it again, as the other side of the connection would. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T transmit(B buffer, T payload) {
        StreamCodec<? super B, T> codec = (StreamCodec<? super B, T>) codecs.get(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        codec.encode(buffer, payload);
        T received = codec.decode(buffer);
        if (buffer.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        return received;
    }
}
