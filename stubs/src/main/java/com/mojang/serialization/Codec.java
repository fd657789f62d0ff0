package com.mojang.serialization;

/** Stand-in for DFU Codec: a plain version, only what the Tactile mod calls. */
public interface Codec<A> {
}
