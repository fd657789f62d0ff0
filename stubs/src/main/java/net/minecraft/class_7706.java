package net.minecraft;

/** Stand-in for Minecraft's ItemGroups (class_7706): a plain version, only what the Tactile mod calls. */
public class class_7706 {
}
