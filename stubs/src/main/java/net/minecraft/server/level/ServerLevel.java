// Stand-in for Minecraft's ServerLevel: a server dimension, its players and (in the overworld) the saved data.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * A tick only makes hoppers push, over a copy of the block entities, where Minecraft's tick also
 * runs time, weather, chunks, entities and every ticking block entity.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ServerLevel getLevel() { return this; }

    @Override public boolean isClientSide() { return false; }

    /** Ticks the block entities that tick: hoppers. */
    public void tick() {
        for (BlockEntity entity : List.copyOf(blockEntities().values())) {
            if (entity instanceof HopperBlockEntity hopper) {
                HopperBlockEntity.pushItemsTick(this, hopper.getBlockPos(), hopper.getBlockState(), hopper);
            }
        }
    }

    @Override
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }
}
