package net.minecraft;

/** Stand-in for Minecraft's Screen (class_437): a plain version, only what the Tactile mod calls. */
public class class_437 {
}
