package net.minecraft;

/** Stand-in for Minecraft's Style (class_2583): a plain version, only what the Tactile mod calls. */
public class class_2583 {
}
