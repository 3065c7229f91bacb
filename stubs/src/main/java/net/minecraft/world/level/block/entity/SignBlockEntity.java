// Stand-in for Minecraft's SignBlockEntity: a sign's two sides of text.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public SignText getFrontText() { return frontText; }

    public boolean setText(SignText text, boolean front) {
        frontText = text;
        return true;
    }
}
