// Stand-in for Minecraft's BarrelBlock: a barrel.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public class BarrelBlock extends BaseEntityBlock {

    public BarrelBlock() {
        super(27, DirectionalBlock.FACING, Direction.NORTH);
    }
}
