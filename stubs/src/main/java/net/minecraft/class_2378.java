package net.minecraft;

/** Stand-in for Minecraft's Registry (class_2378): a plain version, only what the Tactile mod calls. */
public interface class_2378<T> extends Iterable<T> {
}
