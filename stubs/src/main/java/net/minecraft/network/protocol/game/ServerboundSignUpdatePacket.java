// Stand-in for Minecraft's ServerboundSignUpdatePacket: the lines a client typed on a sign.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ServerboundSignUpdatePacket(BlockPos getPos, boolean isFrontText, String[] getLines) implements Packet<Object> {
    public ServerboundSignUpdatePacket(BlockPos pos, boolean isFrontText, String line1, String line2, String line3, String line4) {
        this(pos, isFrontText, new String[]{line1, line2, line3, line4});
    }
}
