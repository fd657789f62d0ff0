package com.mojang.serialization;

/** Stand-in for DFU MapCodec: a plain version, only what the Tactile mod calls. */
public abstract class MapCodec<A> {
}
