// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, keeping the vanilla packets sent to its client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.SignBlockEntity;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public ServerPlayer player;
    /** The vanilla packets sent to this player's client. */
    public final List<Packet<?>> sent = new ArrayList<>();
    private boolean connected = true;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }
    public boolean isAcceptingMessages() { return connected; }

    public void send(Packet<?> packet) {
        if (connected) sent.add(packet);
    }

    /** Vanilla runs updateSignText on the server thread: here the only thread. */
    public void handleSignUpdate(ServerboundSignUpdatePacket packet) {
        updateSignText(packet, Stream.of(packet.getLines()).map(FilteredText::new).toList());
    }

    private void updateSignText(ServerboundSignUpdatePacket packet, List<FilteredText> lines) {
        if (player.level().getBlockEntity(packet.getPos()) instanceof SignBlockEntity sign) {
            sign.updateSignText(player, packet.isFrontText(), lines);
        }
    }

    /** The client left: Fabric's DISCONNECT fires and the player leaves the player list. */
    public void onDisconnect() {
        connected = false;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, server);
        server.getPlayerList().remove(player);
    }
}
