// Stand-in for Minecraft's DimensionDataStorage (net.minecraft.world.level.storage): loads, caches and saves SavedData files.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        SavedData cached = cache.get(type);
        if (cached != null) {
            return (T) cached;
        }
        Path file = fileFor(type.id());
        T data;
        if (Files.exists(file)) {
            try {
                // Unlike Minecraft, the stored tag is not upgraded through the type's DataFixTypes
                // before decoding, so dataFixType goes unused.
                data = type.codec().parse(NbtOps.INSTANCE, NbtIo.read(file).get("data")).getOrThrow();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            data = type.constructor().get();
            data.setDirty();
        }
        cache.put(type, data);
        return data;
    }

    /**
     * Writes each dirty entry on the calling thread, where Minecraft starts the writes in the
     * background and then waits for them.
     */
    public void saveAndJoin() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                save(type, data);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void save(SavedDataType<T> type, SavedData data) {
        CompoundTag root = new CompoundTag();
        root.put("data", type.codec().encodeStart(NbtOps.INSTANCE, (T) data).getOrThrow());
        Path file = fileFor(type.id());
        try {
            Files.createDirectories(file.getParent());
            NbtIo.write(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.setDirty(false);
    }

    private Path fileFor(Identifier id) {
        return dataFolder.resolve(id.getNamespace()).resolve(id.getPath() + ".dat");
    }
}
