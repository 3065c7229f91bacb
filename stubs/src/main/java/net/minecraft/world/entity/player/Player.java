// Stand-in for Minecraft's Player: an inventory, an open menu and a reach.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public Inventory getInventory() { return inventory; }

    /**
     * Fixed at 4.5 here; Minecraft reads the player's block interaction range attribute, whose
     * default is 4.5.
     */
    public double blockInteractionRange() { return 4.5; }

    public boolean isWithinBlockInteractionRange(BlockPos pos, double buffer) {
        Vec3 eye = getEyePosition();
        double dx = Math.max(Math.max(pos.getX() - eye.x, eye.x - (pos.getX() + 1)), 0);
        double dy = Math.max(Math.max(pos.getY() - eye.y, eye.y - (pos.getY() + 1)), 0);
        double dz = Math.max(Math.max(pos.getZ() - eye.z, eye.z - (pos.getZ() + 1)), 0);
        double range = blockInteractionRange() + buffer;
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        return isWithinBlockInteractionRange(pos, buffer);
    }
}
