package com.mojang.serialization.codecs;

/** Stand-in for DFU RecordCodecBuilder: a plain version, only what the Tactile mod calls. */
public final class RecordCodecBuilder<O, F> {
}
