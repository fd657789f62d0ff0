package net.minecraft;

/** Stand-in for Minecraft's TypedActionResult (class_1271): a plain version, only what the Tactile mod calls. */
public class class_1271<T> {
}
