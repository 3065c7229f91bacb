// Stand-in for Minecraft's PistonBaseBlock: a piston that pushes the block in front of it.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PistonBaseBlock extends DirectionalBlock {
    public PistonBaseBlock() {
        super(FACING, Direction.NORTH);
    }

    /** The block event a piston receives when powered: type 0 extends it. */
    public boolean triggerEvent(BlockState state, Level level, BlockPos pos, int type, int param) {
        return type == 0 && moveBlocks(level, pos, state.getValue(FACING), true);
    }

    /** Pushes the block in front one step, its container's items with it; false where the way is blocked. */
    private boolean moveBlocks(Level level, BlockPos pos, Direction direction, boolean extending) {
        BlockPos from = pos.relative(direction), to = from.relative(direction);
        BlockState moved = level.getBlockState(from);
        if (moved.isAir()) return true;
        if (!level.getBlockState(to).isAir()) return false;
        BlockEntity entity = level.getBlockEntity(from);
        level.removeBlock(from, true);
        level.setBlock(to, moved, 3);
        if (entity instanceof Container old && level.getBlockEntity(to) instanceof Container now) {
            for (int i = 0; i < old.getContainerSize(); i++) now.setItem(i, old.getItem(i));
        }
        return true;
    }
}
