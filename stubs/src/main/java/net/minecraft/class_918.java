package net.minecraft;

/** Stand-in for Minecraft's ItemRenderer (class_918): a plain version, only what the Tactile mod calls. */
public class class_918 {
}
