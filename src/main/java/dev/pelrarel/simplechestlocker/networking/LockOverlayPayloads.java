/*
 * Defines the three custom packets of the lock overlay: a client asks about a block position, the
 * server answers with whether it is locked and by whom, and the server sends a position-only
 * invalidate packet. Each record pairs a Type built from one of the namespaced identifiers at the
 * bottom with a StreamCodec that fixes its byte layout.
 */
package dev.pelrarel.simplechestlocker.networking;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class LockOverlayPayloads {
    private LockOverlayPayloads() {}

    /** Client -> Server : "show me if this block is locked". */
    public record ServerboundLockQuery(BlockPos pos) implements CustomPacketPayload {
        public static final Type<ServerboundLockQuery> TYPE = new Type<>(SERVERBOUND_LOCK_QUERY_ID);
        public static final StreamCodec<FriendlyByteBuf, ServerboundLockQuery> STREAM_CODEC =
                StreamCodec.composite(
                        BlockPos.STREAM_CODEC, ServerboundLockQuery::pos,
                        ServerboundLockQuery::new
                );

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Server -> Client : answer with lock details (or not locked). */
    public record ClientboundLockInfo(
            BlockPos pos,
            boolean locked,
            String ownerName,
            String label,
            List<String> trusted
    ) implements CustomPacketPayload {
        public static final Type<ClientboundLockInfo> TYPE = new Type<>(CLIENTBOUND_LOCK_INFO_ID);

        /**
         * Fields are written and read in exactly this order, so adding or reordering one changes
         * the wire format for both sides at once. The trusted names travel as a count-prefixed
         * list of UTF-8 strings.
         */
        public static final StreamCodec<FriendlyByteBuf, ClientboundLockInfo> STREAM_CODEC =
                StreamCodec.composite(
                        BlockPos.STREAM_CODEC, ClientboundLockInfo::pos,
                        ByteBufCodecs.BOOL, ClientboundLockInfo::locked,
                        ByteBufCodecs.STRING_UTF8, ClientboundLockInfo::ownerName,
                        ByteBufCodecs.STRING_UTF8, ClientboundLockInfo::label,
                        ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ClientboundLockInfo::trusted,
                        ClientboundLockInfo::new
                );

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Carries only a position and is sent by LockOverlayServer.broadcastInvalidate to every player
     * in a level.
     */
    public record ClientboundLockInvalidate(BlockPos pos) implements CustomPacketPayload {
        public static final Type<ClientboundLockInvalidate> TYPE = new Type<>(CLIENTBOUND_LOCK_INVALIDATE_ID);
        public static final StreamCodec<FriendlyByteBuf, ClientboundLockInvalidate> STREAM_CODEC =
                StreamCodec.composite(
                        BlockPos.STREAM_CODEC, ClientboundLockInvalidate::pos,
                        ClientboundLockInvalidate::new
                );

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * These identifiers are declared after the records but are still set before any TYPE field is
     * built, because reading them from a nested record's initializer initializes this outer class
     * first.
     */
    public static final Identifier CLIENTBOUND_LOCK_INFO_ID       = Identifier.fromNamespaceAndPath("simplechestlocker", "lock_info");
    public static final Identifier CLIENTBOUND_LOCK_INVALIDATE_ID = Identifier.fromNamespaceAndPath("simplechestlocker", "lock_invalidate");
    public static final Identifier SERVERBOUND_LOCK_QUERY_ID      = Identifier.fromNamespaceAndPath("simplechestlocker", "lock_query");
}
