// Stand-in for Minecraft's ItemDisplayContext: how an item model is posed.
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, GUI, GROUND, FIXED }
