package dev.pelrarel.simplechestlocker.gui;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

// A button slot of the SCL menu: its item can be neither taken nor placed by hand; SCLMenu.clicked handles the click.
public class SCLSlot extends Slot {
    public SCLSlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public boolean mayPickup(Player player) {
        return false;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }
}
