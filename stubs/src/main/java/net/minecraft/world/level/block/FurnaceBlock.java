// Stand-in for Minecraft's FurnaceBlock: a furnace.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public class FurnaceBlock extends BaseEntityBlock {

    public FurnaceBlock() {
        super(3, HorizontalDirectionalBlock.FACING, Direction.NORTH);
    }
}
