// Stand-in for Minecraft's ShulkerBoxBlock: a shulker box.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public class ShulkerBoxBlock extends BaseEntityBlock {

    public ShulkerBoxBlock() {
        super(27, DirectionalBlock.FACING, Direction.UP);
    }
}
