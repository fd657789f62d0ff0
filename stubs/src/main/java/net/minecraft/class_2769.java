package net.minecraft;

/** Stand-in for Minecraft's Property (class_2769): a plain version, only what the Tactile mod calls. */
public abstract class class_2769<T extends Comparable<T>> {
}
