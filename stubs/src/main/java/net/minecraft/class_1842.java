package net.minecraft;

/** Stand-in for Minecraft's Potion (class_1842): a plain version, only what the Tactile mod calls. */
public class class_1842 {
}
