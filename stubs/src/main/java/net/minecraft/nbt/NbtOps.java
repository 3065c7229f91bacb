// Stand-in for Minecraft's NbtOps (net.minecraft.nbt): DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only int and byte tags read as numbers, where Minecraft reads every numeric tag.
 */
public enum NbtOps implements DynamicOps<Tag> {
    INSTANCE;

    public Tag createString(String value) {
        return new StringTag(value);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : notA("string", input);
    }

    public Tag createInt(int value) {
        return new IntTag(value);
    }

    public DataResult<Number> getNumberValue(Tag input) {
        if (input instanceof IntTag i) {
            return DataResult.success(i.value());
        }
        return input instanceof ByteTag b ? DataResult.success(b.value()) : notA("number", input);
    }

    public Tag createBoolean(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l) : notA("list", input);
    }

    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) {
            return notA("compound", input);
        }
        Map<String, Tag> map = new LinkedHashMap<>();
        c.keySet().forEach(k -> map.put(k, c.get(k)));
        return DataResult.success(map);
    }

    private static <R> DataResult<R> notA(String kind, Tag input) {
        return DataResult.error(() -> "Not a " + kind + ": " + input);
    }
}
