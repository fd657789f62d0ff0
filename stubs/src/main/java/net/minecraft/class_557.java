package net.minecraft;

/** Stand-in for Minecraft's BookModel (class_557): a plain version, only what the Tactile mod calls. */
public class class_557 {
}
