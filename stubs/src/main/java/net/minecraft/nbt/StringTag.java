// Stand-in for Minecraft's StringTag (net.minecraft.nbt): an NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
