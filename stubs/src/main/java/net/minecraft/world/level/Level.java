// Stand-in for Minecraft's Level: a dimension's block states and block entities in a map.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks;
    private final Map<BlockPos, BlockEntity> blockEntities;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
        this.blocks = new HashMap<>();
        this.blockEntities = new HashMap<>();
    }

    /** A view of another level's blocks (the client's level of the server's). */
    protected Level(Level source) {
        this.dimension = source.dimension;
        this.blocks = source.blocks;
        this.blockEntities = source.blockEntities;
    }

    public abstract boolean isClientSide();

    public abstract List<? extends Player> players();

    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Every position counts as loaded in this stub.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    /**
     * Fixed full light here, whatever the position or darkening.
     */
    public int getRawBrightness(BlockPos pos, int darkening) { return 15; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    protected Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * flags is ignored and the result is always true; Minecraft returns false when nothing changed
     * and uses flags for neighbour updates and client sync.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        Block block = state.getBlock();
        if (old.getBlock() != block) {
            blockEntities.remove(pos);
            if (block instanceof EntityBlock entityBlock) {
                BlockEntity be = entityBlock.newBlockEntity(pos, state);
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
            // the other half of a broken double chest becomes a single chest
            if (old.getBlock() instanceof ChestBlock && old.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    BlockState ns = getBlockState(pos.relative(dir));
                    if (ns.getBlock() instanceof ChestBlock && ns.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
                        setBlock(pos.relative(dir), ns.setValue(ChestBlock.TYPE, ChestType.SINGLE), flags);
                    }
                }
            }
        }
        return true;
    }
}
