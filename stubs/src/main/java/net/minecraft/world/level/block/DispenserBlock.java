// Stand-in for Minecraft's DispenserBlock: a dispenser.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DispenserBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = DirectionalBlock.FACING;

    public DispenserBlock() {
        // Minecraft's also has a triggered property.
        super(9, FACING, Direction.NORTH);
    }
}
