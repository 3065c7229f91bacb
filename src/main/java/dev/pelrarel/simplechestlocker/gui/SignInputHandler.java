package dev.pelrarel.simplechestlocker.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundOpenSignEditorPacket;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Utility to open a sign editor for text input from the GUI.
 * The sign is only sent to the player's client as a virtual block
 * (not placed in the world), and the pending request is tracked until
 * the client sends the sign update or it expires.
 */
public final class SignInputHandler {
    /**
     * Each player has at most one pending sign. A new request replaces the old one without calling
     * the old callback.
     */
    private record PendingInput(
        ServerPlayer player,
        BlockPos pos,
        SignBlockEntity sign,
        Consumer<String> callback,
        long expiry
    ) {}

    private static final Map<UUID, PendingInput> PENDING = new HashMap<>();

    private SignInputHandler() {}

    /**
     * Opens a sign editor for the player.
     *
     * @param player   the player to show the sign to
     * @param prompt   text to display on line 2
     * @param callback called with the entered text (empty string = cancelled)
     */
    public static void request(ServerPlayer player, String prompt, Consumer<String> callback) {
        ServerLevel world = player.level().getLevel();
        BlockPos pos = findSignPos(player, world);
        // When no free spot is found, the callback gets "" at once, the same as a cancel.
        if (pos == null) {
            callback.accept("");
            return;
        }

        BlockState signState = Blocks.OAK_SIGN.defaultBlockState();

        // Create virtual sign with prompt text on line 2
        SignBlockEntity sign = new SignBlockEntity(pos, signState);
        SignText initialText = sign.getFrontText()
            .setMessage(0, Component.literal(""))
            .setMessage(1, Component.literal(prompt));

        // Send block state + block entity data to the client
        player.connection.send(new ClientboundBlockUpdatePacket(pos, signState));
        // Attach the level only while the packet is built
        sign.setLevel(world);
        player.connection.send(
            ClientboundBlockEntityDataPacket.create(sign, (be, registry) -> {
                CompoundTag tag = new CompoundTag();
                RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registry);
                SignText.DIRECT_CODEC.encodeStart(ops, initialText)
                    .result()
                    .ifPresent(t -> tag.put("front_text", t));
                return tag;
            })
        );
        sign.setLevel(null);

        // Gives a 60-second window. A later reply is ignored, and tickCleanup cancels the request
        // once it expires.
        long expiry = System.currentTimeMillis() + 60000L;
        PENDING.put(player.getUUID(), new PendingInput(player, pos, sign, callback, expiry));

        // Open the sign editor
        player.connection.send(new ClientboundOpenSignEditorPacket(pos, true));
    }

    private static BlockPos findSignPos(ServerPlayer player, ServerLevel world) {
        BlockPos playerPos = player.blockPosition();

        for (int radius = 1; radius <= 5; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only the outer ring at each radius is checked, since inner cells were
                    // covered by smaller radii. Radius 2 checks 25 - 9 = 16 columns, each at 5
                    // heights.
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) continue;
                    for (int dy = -2; dy <= 2; dy++) {
                        BlockPos p = playerPos.offset(dx, dy, dz);
                        // A spot needs air at the position and above it, and must lie within the
                        // player's interaction range plus 4.0.
                        if (world.getBlockState(p).isAir()
                            && world.getBlockState(p.above()).isAir()
                            && player.isWithinBlockInteractionRange(p, 4.0)) {
                            return p;
                        }
                    }
                }
            }
        }

        // fallback: about 3 blocks from the player's eyes, opposite to where they're looking
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // Example: a player looking along +x gets a spot 3 blocks behind their eyes on x. This
        // spot is not checked for air.
        BlockPos fallback = BlockPos.containing(eye.x - look.x * 3, eye.y - look.y * 3, eye.z - look.z * 3);
        if (player.isWithinBlockInteractionRange(fallback, 4.0)) return fallback;

        return null;
    }

    /** Called when the client sends a sign update. If it matches a pending request, invoke the callback. */
    public static void handleSignUpdate(ServerPlayer player, BlockPos pos, String[] lines) {
        // Any sign update from this player clears the request. If the position does not match or
        // the reply is late, the request is dropped without calling the callback.
        PendingInput input = PENDING.remove(player.getUUID());
        if (input == null) return;
        if (!input.pos().equals(pos)) return;
        if (System.currentTimeMillis() > input.expiry()) return;

        // Only the first line is used, trimmed. A blank line gives "", which counts as cancelled.
        String text = lines.length > 0 ? lines[0].trim() : "";
        input.callback().accept(text);
        // Replaces the virtual sign on the client with the real block.
        restoreClientBlock(player, pos);
    }

    public static boolean isPending(ServerPlayer player, BlockPos pos) {
        PendingInput input = PENDING.get(player.getUUID());
        // Matches only this player's exact requested position. Expiry is not checked here.
        return input != null && input.pos().equals(pos);
    }

    public static void cleanup(ServerPlayer player) {
        // Drops the request without calling its callback or restoring the client's block.
        PENDING.remove(player.getUUID());
    }

    public static void tickCleanup() {
        long now = System.currentTimeMillis();
        var it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            PendingInput input = entry.getValue();
            if (now > input.expiry()) {
                // Removing through the iterator keeps the loop valid while entries are taken out.
                it.remove();
                input.callback().accept("");
                restoreClientBlock(input.player(), input.pos());
            }
        }
    }

    private static void restoreClientBlock(ServerPlayer player, BlockPos pos) {
        // Nothing is sent if the player has disconnected.
        if (player == null || player.connection == null || !player.connection.isAcceptingMessages()) return;
        ServerLevel world = player.level().getLevel();
        // Sends the actual block state from the server back to the client
        player.connection.send(new ClientboundBlockUpdatePacket(world, pos));
    }
}
