// Stand-in for DataFixerUpper's DynamicOps (com.mojang.serialization): builds and reads one data format's values.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createInt(int value);

    DataResult<Number> getNumberValue(T input);

    T createBoolean(boolean value);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.intValue() != 0);
    }

    T createList(List<T> values);

    DataResult<List<T>> getList(T input);

    /**
     * Map keys are Strings here; DataFixerUpper keys maps by T values.
     */
    T createMap(Map<String, T> values);

    DataResult<Map<String, T>> getMap(T input);

    default T emptyMap() {
        return createMap(Map.of());
    }
}
