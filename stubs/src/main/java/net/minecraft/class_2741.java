package net.minecraft;

/** Stand-in for Minecraft's Properties (class_2741): a plain version, only what the Tactile mod calls. */
public class class_2741 {
}
