package net.minecraft;

/** Stand-in for Minecraft's Items (class_1802): a plain version, only what the Tactile mod calls. */
public class class_1802 {
}
