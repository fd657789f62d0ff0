package net.minecraft;

/** Stand-in for Minecraft's Packet (class_2596): a plain version, only what the Tactile mod calls. */
public interface class_2596<T> {
}
