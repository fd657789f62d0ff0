package net.minecraft;

/** Stand-in for Minecraft's Inventories (class_1262): a plain version, only what the Tactile mod calls. */
public class class_1262 {
}
