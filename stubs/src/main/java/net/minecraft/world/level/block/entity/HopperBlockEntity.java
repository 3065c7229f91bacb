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
        BlockPos above = pos.above();
        moveOne(getContainerAt(level, above, level.getBlockState(above), above.getX() + 0.5, above.getY() + 0.5, above.getZ() + 0.5), hopper);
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
        return getContainerAt(level, pos, level.getBlockState(pos), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    /** Both searches end here: the pull from above calls it directly, as in vanilla. */
    private static Container getContainerAt(Level level, BlockPos pos, BlockState state, double x, double y, double z) {
        return level.getBlockEntity(pos) instanceof Container container ? container : null;
    }
}
