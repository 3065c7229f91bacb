/*
 * Registers the overlay packet types for both directions and answers each lock query from a client
 * with a lock-info packet, reading ownership, label and trusted names from LockManager. register
 * has to run before any of these packets are sent or received. broadcastInvalidate pushes an
 * invalidate packet to every player in one level.
 */
package dev.pelrarel.simplechestlocker.networking;

import dev.pelrarel.simplechestlocker.LockManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class LockOverlayServer {
    private LockOverlayServer() {}

    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(
                LockOverlayPayloads.ServerboundLockQuery.TYPE,
                LockOverlayPayloads.ServerboundLockQuery.STREAM_CODEC
        );
        PayloadTypeRegistry.clientboundPlay().register(
                LockOverlayPayloads.ClientboundLockInfo.TYPE,
                LockOverlayPayloads.ClientboundLockInfo.STREAM_CODEC
        );
        PayloadTypeRegistry.clientboundPlay().register(
                LockOverlayPayloads.ClientboundLockInvalidate.TYPE,
                LockOverlayPayloads.ClientboundLockInvalidate.STREAM_CODEC
        );

        ServerPlayNetworking.registerGlobalReceiver(
                LockOverlayPayloads.ServerboundLockQuery.TYPE,
                (payload, context) -> {
                    ServerPlayer player = context.player();
                    BlockPos pos = payload.pos();

                    ServerLevel world = player.level().getLevel();

                    // A block counts as unlocked in this reply if its chunk is not loaded or the
                    // player is out of reach (interaction range plus one block), so distant or
                    // unloaded blocks reveal nothing; a reply is sent in every case.
                    boolean locked = world.isLoaded(pos)
                            && player.canInteractWithBlock(pos, 1.0)
                            && LockManager.isAnyLocked(world, pos);

                    // Defaults are empty rather than null, so the codec has values to write for an
                    // unlocked block.
                    String ownerName = "";
                    String label = "";
                    List<String> trusted = new ArrayList<>();

                    if (locked) {
                        // If the lock has no recorded owner, the reply says locked but leaves
                        // owner, label and trusted list empty.
                        UUID owner = LockManager.getOwner(world, pos);
                        if (owner != null) {
                            // The owner is shown by name only while online; otherwise the raw UUID
                            // string is sent, e.g. as hyphenated hex text.
                            ServerPlayer onlineOwner = player.level().getServer().getPlayerList().getPlayer(owner);
                            if (onlineOwner != null) {
                                ownerName = onlineOwner.getName().getString();
                            } else {
                                ownerName = owner.toString();
                            }

                            label = LockManager.getLabel(world, owner, pos);
                            if (label == null) label = "";
                            // Copied into a fresh ArrayList for the packet.
                            trusted = new ArrayList<>(LockManager.getTrusted(world, owner, pos));
                        }
                    }

                    LockOverlayPayloads.ClientboundLockInfo info =
                            new LockOverlayPayloads.ClientboundLockInfo(
                                    pos,
                                    locked,
                                    ownerName,
                                    label,
                                    trusted
                            );

                    ServerPlayNetworking.send(player, info);
                }
        );
    }

    public static void broadcastInvalidate(ServerLevel world, BlockPos pos) {
        LockOverlayPayloads.ClientboundLockInvalidate packet =
                new LockOverlayPayloads.ClientboundLockInvalidate(pos);

        for (ServerPlayer p : world.players()) {
            ServerPlayNetworking.send(p, packet);
        }
    }
}
