package net.minecraft;

/** Stand-in for Minecraft's GameRenderer (class_757): a plain version, only what the Tactile mod calls. */
public class class_757 {
}
