package net.minecraft;

/** Stand-in for Minecraft's MapRenderer (class_330): a plain version, only what the Tactile mod calls. */
public class class_330 {
}
