// Stand-in for DataFixerUpper's DataResult (com.mojang.serialization): a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * Errors carry no partial result here, unlike DataFixerUpper, whose error results may keep one
     * through map and flatMap.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<String> error() {
        return message == null ? Optional.empty() : Optional.of(message.get());
    }

    public R getOrThrow() {
        if (message != null) {
            throw new IllegalStateException(message.get());
        }
        return value;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        return message == null ? success(function.apply(value)) : error(message);
    }

    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
        return message == null ? function.apply(value) : error(message);
    }
}
