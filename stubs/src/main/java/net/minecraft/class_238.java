package net.minecraft;

/** Stand-in for Minecraft's Box (class_238): a plain version, only what the Tactile mod calls. */
public class class_238 {
}
