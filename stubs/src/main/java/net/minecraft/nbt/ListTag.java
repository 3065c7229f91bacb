// Stand-in for Minecraft's ListTag (net.minecraft.nbt): an ordered list of NBT values.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
}
