package net.minecraft;

/** Stand-in for Minecraft's Potions (class_1847): a plain version, only what the Tactile mod calls. */
public class class_1847 {
}
