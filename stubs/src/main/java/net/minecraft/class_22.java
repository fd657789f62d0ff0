package net.minecraft;

/** Stand-in for Minecraft's MapState (class_22): a plain version, only what the Tactile mod calls. */
public class class_22 {
}
