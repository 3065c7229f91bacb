/*
 * Routes sign-edit packets that answer a SignInputHandler prompt away from vanilla sign editing.
 * At the head of updateSignText it checks for a request pending for this connection's player at
 * the packet's position, passes the lines to SignInputHandler and cancels the method; any other
 * packet is handled as usual.
 */
package dev.pelrarel.simplechestlocker.mixin;

import dev.pelrarel.simplechestlocker.gui.SignInputHandler;

import java.util.List;

import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.FilteredText;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {

    @Shadow public ServerPlayer player;

    // The answer to a SignInputHandler request goes to it, not to a sign in the world
    @Inject(method = "updateSignText", at = @At("HEAD"), cancellable = true)
    private void handleSignInput(ServerboundSignUpdatePacket packet, List<FilteredText> lines, CallbackInfo ci) {
        if (!SignInputHandler.isPending(player, packet.getPos())) return;

        // raw() gives the text as the player typed it, before any chat filtering.
        SignInputHandler.handleSignUpdate(player, packet.getPos(), lines.stream().map(FilteredText::raw).toArray(String[]::new));
        ci.cancel();
    }
}
