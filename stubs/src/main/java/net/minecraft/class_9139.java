package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Stand-in for Minecraft's PacketCodec (class_9139): writes a value to a byte buffer and reads it back. In the
 * stand-in every buffer is a {@link class_9129}; a codec written for any buffer is a {@code class_9139<class_9129, V>}.
 */
public interface class_9139<B, V> {
    /** Reads a value from the buffer. */
    V decode(B buf);

    /** Writes a value to the buffer. */
    void encode(B buf, V value);

    /** A codec from its encoder and decoder. */
    static <B, V> class_9139<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decoder.apply(buf); }
            @Override public void encode(B buf, V value) { encoder.accept(buf, value); }
        };
    }

    /** collect(function): this codec turned into another by the function (e.g. a list codec). */
    default <O> class_9139<B, O> method_56433(class_9140<B, V, O> function) { return function.apply(this); }

    /** tuple(codec1, get1, to): a value from one field. */
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                   Function<T1, C> to) {
        return of((buf, v) -> codec1.encode(buf, from1.apply(v)), buf -> to.apply(codec1.decode(buf)));
    }

    /** tuple(codec1, get1, codec2, get2, to): a value from two fields, in that order. */
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                       class_9139<? super B, T2> codec2, Function<C, T2> from2,
                                                       BiFunction<T1, T2, C> to) {
        return of((buf, v) -> {
            codec1.encode(buf, from1.apply(v));
            codec2.encode(buf, from2.apply(v));
        }, buf -> {
            T1 a = codec1.decode(buf);
            T2 b = codec2.decode(buf);
            return to.apply(a, b);
        });
    }

    /** tuple(codec1, get1, codec2, get2, codec3, get3, to): a value from three fields, in that order. */
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                           class_9139<? super B, T2> codec2, Function<C, T2> from2,
                                                           class_9139<? super B, T3> codec3, Function<C, T3> from3,
                                                           Function3<T1, T2, T3, C> to) {
        return of((buf, v) -> {
            codec1.encode(buf, from1.apply(v));
            codec2.encode(buf, from2.apply(v));
            codec3.encode(buf, from3.apply(v));
        }, buf -> {
            T1 a = codec1.decode(buf);
            T2 b = codec2.decode(buf);
            T3 c = codec3.decode(buf);
            return to.apply(a, b, c);
        });
    }

    /** A function of three arguments (DFU's Function3). */
    @FunctionalInterface
    interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    /** Stand-in for PacketCodec.ResultFunction (class_9139.class_9140): turns a codec into another. */
    @FunctionalInterface
    interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }
}
