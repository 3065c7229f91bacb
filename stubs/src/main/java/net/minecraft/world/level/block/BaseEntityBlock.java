// Stand-in for Minecraft's BaseEntityBlock: a container block whose block entity holds its slots.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
    private final int slots;

    protected BaseEntityBlock(int slots, Object... propertyDefaults) {
        super(propertyDefaults);
        this.slots = slots;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Abstract in Minecraft; here a plain container entity of the given size.
        return new BaseContainerBlockEntity(pos, state, slots);
    }
}
