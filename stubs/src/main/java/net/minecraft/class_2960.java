package net.minecraft;

/** Stand-in for Minecraft's Identifier (class_2960): a plain version, only what the Tactile mod calls. */
public abstract class class_2960 implements Comparable<class_2960> {
}
