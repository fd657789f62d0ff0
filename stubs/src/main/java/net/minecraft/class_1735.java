package net.minecraft;

/** Stand-in for Minecraft's Slot (class_1735): a plain version, only what the Tactile mod calls. */
public class class_1735 {
}
