package net.minecraft;

/** Stand-in for Minecraft's Packet (class_2596): a packet for listener type T (a marker here). */
public interface class_2596<T> {
}
