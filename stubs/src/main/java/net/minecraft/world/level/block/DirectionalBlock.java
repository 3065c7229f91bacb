// Stand-in for Minecraft's DirectionalBlock: holds the six-way facing property.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public abstract class DirectionalBlock extends Block {
    public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing");

    protected DirectionalBlock(Object... propertyDefaults) {
        super(propertyDefaults);
    }
}
