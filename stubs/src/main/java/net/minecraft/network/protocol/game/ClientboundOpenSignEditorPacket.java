// Stand-in for Minecraft's ClientboundOpenSignEditorPacket: opens a client's sign editor.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ClientboundOpenSignEditorPacket(BlockPos getPos, boolean isFrontText) implements Packet<Object> {
}
