// Stand-in for Minecraft's RegistryOps (net.minecraft.resources): DynamicOps that delegate to another format's ops.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * The registries are ignored, so no registry entries can be looked up, unlike Minecraft's
     * RegistryOps.
     */
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        return new RegistryOps<>(delegate);
    }

    public T createString(String value) {
        return delegate.createString(value);
    }

    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    public T createInt(int value) {
        return delegate.createInt(value);
    }

    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    public T createBoolean(boolean value) {
        return delegate.createBoolean(value);
    }

    public T createList(List<T> values) {
        return delegate.createList(values);
    }

    public DataResult<List<T>> getList(T input) {
        return delegate.getList(input);
    }

    public T createMap(Map<String, T> values) {
        return delegate.createMap(values);
    }

    public DataResult<Map<String, T>> getMap(T input) {
        return delegate.getMap(input);
    }
}
