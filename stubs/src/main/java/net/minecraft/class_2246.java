package net.minecraft;

/** Stand-in for Minecraft's Blocks (class_2246): a plain version, only what the Tactile mod calls. */
public class class_2246 {
}
