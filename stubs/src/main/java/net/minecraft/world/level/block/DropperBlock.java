// Stand-in for Minecraft's DropperBlock: a dropper is a dispenser in Minecraft's hierarchy.
package net.minecraft.world.level.block;

public class DropperBlock extends DispenserBlock {
}
