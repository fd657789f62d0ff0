package com.mojang.serialization;

import java.util.function.Supplier;

/**
 * Stand-in for DFU MapCodec: the codec of a value saved as fields of a map. The mod only names it (its blocks'
 * codecs); the stand-in keeps the way to make the value.
 */
public abstract class MapCodec<A> {
    protected MapCodec() {}

    /** Makes a value (for a block codec: a new block from default settings). */
    public abstract A make();

    /** unit(factory): a codec whose value comes from the factory. */
    public static <A> MapCodec<A> unit(Supplier<A> factory) {
        return new MapCodec<>() {
            @Override public A make() { return factory.get(); }
        };
    }
}
