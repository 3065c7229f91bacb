// Stand-in for Minecraft's NbtIo (net.minecraft.nbt): writes and reads NBT files in a simple binary format.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes a format of its own, not real NBT: a type byte and payload per tag, lists and compounds
 * with an int count but no element type or end tag, no root name, and only byte, int, string, list
 * and compound tags.
 */
public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(path))) {
            writeTag(tag, out);
        }
    }

    public static CompoundTag read(Path path) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(path))) {
            if (readTag(in) instanceof CompoundTag tag) {
                return tag;
            }
            throw new IOException("Root tag is not a compound: " + path);
        }
    }

    private static void writeTag(Tag tag, DataOutputStream out) throws IOException {
        if (tag instanceof ByteTag b) {
            out.writeByte(1);
            out.writeByte(b.value());
        } else if (tag instanceof IntTag i) {
            out.writeByte(3);
            out.writeInt(i.value());
        } else if (tag instanceof StringTag s) {
            out.writeByte(8);
            out.writeUTF(s.value());
        } else if (tag instanceof ListTag l) {
            out.writeByte(9);
            out.writeInt(l.size());
            for (Tag t : l) {
                writeTag(t, out);
            }
        } else if (tag instanceof CompoundTag c) {
            out.writeByte(10);
            out.writeInt(c.keySet().size());
            for (String key : c.keySet()) {
                out.writeUTF(key);
                writeTag(c.get(key), out);
            }
        } else {
            throw new IOException("Unknown tag: " + tag);
        }
    }

    private static Tag readTag(DataInputStream in) throws IOException {
        int type = in.readByte();
        if (type == 1) {
            return new ByteTag(in.readByte());
        } else if (type == 3) {
            return new IntTag(in.readInt());
        } else if (type == 8) {
            return new StringTag(in.readUTF());
        } else if (type == 9) {
            ListTag list = new ListTag();
            for (int n = in.readInt(); n > 0; n--) {
                list.add(readTag(in));
            }
            return list;
        } else if (type == 10) {
            CompoundTag compound = new CompoundTag();
            for (int n = in.readInt(); n > 0; n--) {
                compound.put(in.readUTF(), readTag(in));
            }
            return compound;
        }
        throw new IOException("Unknown tag type: " + type);
    }
}
