// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open menu and the vanilla pick-up click.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }
    public MenuType<?> getType() { return menuType; }
    public ItemStack getCarried() { return carried; }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    /** Vanilla pick-up: swaps the carried stack with the slot's, where the slot allows it. */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        // Only pick-up clicks act; Minecraft also handles the other click kinds and merges
        // matching stacks.
        if (input != ContainerInput.PICKUP || slotIndex < 0 || slotIndex >= slots.size()) return;
        Slot slot = slots.get(slotIndex);
        if (!slot.mayPickup(player) || !carried.isEmpty() && !slot.mayPlace(carried)) return;
        ItemStack inSlot = slot.getItem();
        slot.set(carried);
        carried = inSlot;
    }

    /**
     * Empty here; Minecraft returns or drops the carried stack.
     */
    public void removed(Player player) {
    }
}
