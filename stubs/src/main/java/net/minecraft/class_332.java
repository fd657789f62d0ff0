package net.minecraft;

/** Stand-in for Minecraft's DrawContext (class_332): a plain version, only what the Tactile mod calls. */
public class class_332 {
}
