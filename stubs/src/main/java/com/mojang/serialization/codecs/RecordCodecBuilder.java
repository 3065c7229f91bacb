// Stand-in for DataFixerUpper's RecordCodecBuilder (com.mojang.serialization.codecs): builds record codecs from fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> field) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    /**
     * Only groups of three or four fields exist here; DataFixerUpper's Instance accepts up to
     * sixteen.
     */
    public static final class Instance<O> {
        private Instance() {}

        public <A, B, C> Group3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                  RecordCodecBuilder<O, C> c) {
            return new Group3<>(a, b, c);
        }

        public <A, B, C, D> Group4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                        RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new Group4<>(a, b, c, d);
        }
    }

    public record Group3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                     RecordCodecBuilder<O, C> c) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function3<A, B, C, O> function) {
            return build(v -> function.apply((A) v.get(0), (B) v.get(1), (C) v.get(2)), a, b, c);
        }
    }

    public record Group4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                        RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> function) {
            return build(v -> function.apply((A) v.get(0), (B) v.get(1), (C) v.get(2), (D) v.get(3)), a, b, c, d);
        }
    }

    private <T> DataResult<Map<String, T>> encodeInto(O record, DynamicOps<T> ops, Map<String, T> out) {
        return field.encode(getter.apply(record), ops, out);
    }

    @SafeVarargs
    private static <O> Codec<O> build(Function<List<Object>, O> constructor, RecordCodecBuilder<O, ?>... fields) {
        return new MapCodec<O>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                DataResult<List<Object>> values = DataResult.success(new ArrayList<>());
                for (RecordCodecBuilder<O, ?> f : fields) {
                    values = values.flatMap(list -> f.field.decode(ops, input).map(v -> {
                        list.add(v);
                        return list;
                    }));
                }
                return values.map(constructor);
            }

            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> out) {
                DataResult<Map<String, T>> result = DataResult.success(out);
                for (RecordCodecBuilder<O, ?> f : fields) {
                    result = result.flatMap(map -> f.encodeInto(input, ops, map));
                }
                return result;
            }
        }.codec();
    }
}
