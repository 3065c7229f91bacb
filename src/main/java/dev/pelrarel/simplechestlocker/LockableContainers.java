/*
 * Decides which blocks can be locked, expands a chest block to the pair of blocks forming a double
 * chest, and makes a readable container type name. resolveLockableBlocks is what lets the
 * document's other methods treat both halves of a double chest as one container.
 */
package dev.pelrarel.simplechestlocker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.DropperBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public final class LockableContainers {
    private LockableContainers() {}

    /**
     * Chest blocks qualify from their block type alone; any other block needs a block entity that
     * implements Container.
     */
    public static boolean isLockable(Level world, BlockPos pos) {
        BlockState state = world.getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock) return true;
        BlockEntity be = world.getBlockEntity(pos);
        return be instanceof Container;
    }

    /**
     * Returns one or two positions, always starting with the given one. The partner is only the
     * neighbour in the direction the chest's state says it connects to, and only if that neighbour
     * is a non-single chest; if it is missing, the result is just the given block even for a
     * non-single chest.
     */
    public static BlockPos[] resolveLockableBlocks(BlockPos pos, Level world) {
        BlockState state = world.getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock) {
            ChestType type = state.getValue(ChestBlock.TYPE);
            if (type == ChestType.SINGLE) {
                return new BlockPos[]{pos};
            } else {
                List<BlockPos> parts = new ArrayList<>();
                parts.add(pos);
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    BlockPos neighbor = pos.relative(dir);
                    BlockState ns = world.getBlockState(neighbor);
                    if (ns.getBlock() instanceof ChestBlock) {
                        if (ns.getValue(ChestBlock.TYPE) != ChestType.SINGLE && dir == ChestBlock.getConnectedDirection(state)) {
                            parts.add(neighbor);
                        }
                    }
                }
                return parts.toArray(new BlockPos[0]);
            }
        }
        return new BlockPos[]{pos};
    }

    /**
     * Reads only this block's chest type and does not look for the partner block.
     */
    public static boolean isDoubleChest(BlockPos pos, Level world) {
        BlockState state = world.getBlockState(pos);
        if (!(state.getBlock() instanceof ChestBlock)) return false;
        return state.getValue(ChestBlock.TYPE) != ChestType.SINGLE;
    }

    /**
     * Vanilla blocks of the listed kinds get fixed names; any other block is named from its
     * registry path, so a block registered as iron_crate becomes "Iron Crate".
     */
    public static String getContainerType(Level world, BlockPos pos) {
        BlockState state = world.getBlockState(pos);
        Block block = state.getBlock();

        Identifier blockId = BuiltInRegistries.BLOCK.getKey(block);
        String namespace = blockId != null ? blockId.getNamespace() : "";

        if ("minecraft".equals(namespace)) {
            if (block instanceof ChestBlock) {
                return isDoubleChest(pos, world) ? "Double Chest" : "Chest";
            } else if (block instanceof BarrelBlock) {
                return "Barrel";
            } else if (block instanceof ShulkerBoxBlock) {
                return "Shulker Box";
            } else if (block instanceof FurnaceBlock) {
                return "Furnace";
            } else if (block instanceof HopperBlock) {
                return "Hopper";
            } else if (block instanceof DropperBlock) {
                return "Dropper";
            } else if (block instanceof DispenserBlock) {
                return "Dispenser";
            }
        }

        if (blockId != null) {
            String path = blockId.getPath();
            return capitalizeWords(path.replace('_', ' '));
        }

        // Reached only when the registry lookup gave no identifier.
        return "Container";
    }

    /**
     * Upper-cases the first letter of each whitespace-separated word and lower-cases the rest; for
     * example "LAVA pot" becomes "Lava Pot". Null or empty input is returned unchanged.
     */
    private static String capitalizeWords(String input) {
        if (input == null || input.isEmpty()) return input;
        StringBuilder result = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : input.toCharArray()) {
            if (Character.isWhitespace(c)) {
                capitalizeNext = true;
                result.append(c);
            } else if (capitalizeNext) {
                result.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                result.append(Character.toLowerCase(c));
                capitalizeNext = false;
            }
        }
        return result.toString();
    }
}
