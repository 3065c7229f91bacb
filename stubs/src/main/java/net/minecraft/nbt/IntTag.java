// Stand-in for Minecraft's IntTag (net.minecraft.nbt): an NBT int.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
}
