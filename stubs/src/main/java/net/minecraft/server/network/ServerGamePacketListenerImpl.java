// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, keeping the vanilla packets sent to its client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public final ServerPlayer player;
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

    /** The client left: Fabric's DISCONNECT fires and the player leaves the player list. */
    public void onDisconnect() {
        connected = false;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, server);
        server.getPlayerList().remove(player);
    }
}
