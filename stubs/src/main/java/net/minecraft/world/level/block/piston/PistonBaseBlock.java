// Stand-in for Minecraft's PistonBaseBlock: a piston that pushes the block in front of it.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

public class PistonBaseBlock extends DirectionalBlock {
    public PistonBaseBlock() {
        super(FACING, Direction.NORTH);
    }

    /** The block event a piston receives when powered: type 0 extends it. */
    public boolean triggerEvent(BlockState state, Level level, BlockPos pos, int type, int param) {
        return type == 0 && moveBlocks(level, pos, state.getValue(FACING), true);
    }

    private boolean moveBlocks(Level level, BlockPos pos, Direction direction, boolean extending) {
        return false;
    }
}
