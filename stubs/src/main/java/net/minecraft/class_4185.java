package net.minecraft;

/** Stand-in for Minecraft's ButtonWidget (class_4185): a plain version, only what the Tactile mod calls. */
public class class_4185 {
}
