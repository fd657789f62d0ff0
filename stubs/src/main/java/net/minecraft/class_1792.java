package net.minecraft;

/** Stand-in for Minecraft's Item (class_1792): a plain version, only what the Tactile mod calls. */
public class class_1792 {
}
