// Stand-in for Minecraft's HopperBlockEntity: five slots, and the search for the containers it moves items between.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.state.BlockState;

public class HopperBlockEntity extends BaseContainerBlockEntity {
    public HopperBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 5);
    }

    /** Each server tick: one item into the container it faces, then one from the container above. */
    public static void pushItemsTick(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        moveOne(hopper, getContainerAt(level, pos.relative(state.getValue(HopperBlock.FACING))));
        moveOne(getContainerAt(level, pos.above()), hopper);
    }

    private static void moveOne(Container from, Container to) {
        if (from == null || to == null) return;
        for (int i = 0; i < from.getContainerSize(); i++) {
            ItemStack stack = from.getItem(i);
            if (stack.isEmpty()) continue;
            for (int j = 0; j < to.getContainerSize(); j++) {
                ItemStack there = to.getItem(j);
                if (there.isEmpty()) to.setItem(j, from.removeItem(i, 1));
                else if (there.getItem() == stack.getItem() && there.getCount() < 64) there.grow(from.removeItem(i, 1).getCount());
                else continue;
                return;
            }
        }
    }

    public static Container getContainerAt(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof Container container ? container : null;
    }
}
