// Stand-in for Minecraft's SignBlockEntity: a sign's two sides of text.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.FilteredText;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public SignText getFrontText() { return frontText; }
    public SignText getText(boolean front) { return front ? frontText : backText; }

    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text;
        else backText = text;
        return true;
    }

    public void updateSignText(Player player, boolean front, List<FilteredText> lines) {
        SignText text = getText(front);
        // No checks here; Minecraft skips waxed signs and players other than the one allowed to
        // edit.
        for (int i = 0; i < lines.size(); i++) text = text.setMessage(i, Component.literal(lines.get(i).raw()));
        setText(text, front);
    }
}
