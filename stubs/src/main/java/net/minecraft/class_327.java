package net.minecraft;

/** Stand-in for Minecraft's TextRenderer (class_327): a plain version, only what the Tactile mod calls. */
public class class_327 {
}
