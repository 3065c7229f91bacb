// Stand-in for Minecraft's ByteTag (net.minecraft.nbt): an NBT byte, also used for booleans.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
}
