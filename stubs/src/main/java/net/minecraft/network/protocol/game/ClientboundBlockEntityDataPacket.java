// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: a block entity's data for a client.
package net.minecraft.network.protocol.game;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Keeps only position and tag, not the block entity type that Minecraft's packet carries.
 */
public record ClientboundBlockEntityDataPacket(BlockPos getPos, CompoundTag getTag) implements Packet<Object> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity be, BiFunction<BlockEntity, RegistryAccess, CompoundTag> dataGetter) {
        return new ClientboundBlockEntityDataPacket(be.getBlockPos(), dataGetter.apply(be, be.getLevel().registryAccess()));
    }
}
