package com.mojang.serialization;

import java.util.function.Function;

import net.minecraft.class_2519;
import net.minecraft.class_2520;

/**
 * Stand-in for DFU Codec: turns a value into saved data and back. The stand-in's only saved form is NBT, so a codec
 * here is a pair of functions value -&gt; NBT and NBT -&gt; value.
 */
public interface Codec<A> {
    /** Encodes a value to NBT. */
    class_2520 encodeNbt(A value);

    /** Decodes a value from NBT; throws IllegalArgumentException when the NBT does not fit. */
    A decodeNbt(class_2520 nbt);

    /** A codec from its two functions. */
    static <A> Codec<A> of(Function<A, class_2520> encoder, Function<class_2520, A> decoder) {
        return new Codec<>() {
            @Override public class_2520 encodeNbt(A value) { return encoder.apply(value); }
            @Override public A decodeNbt(class_2520 nbt) { return decoder.apply(nbt); }
        };
    }

    /** STRING: an NBT string. */
    Codec<String> STRING = of(class_2519::new, nbt -> {
        if (nbt instanceof class_2519 s) return s.value;
        throw new IllegalArgumentException("Not a string: " + nbt);
    });
}
