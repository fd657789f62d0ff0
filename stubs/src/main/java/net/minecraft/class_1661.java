package net.minecraft;

/** Stand-in for Minecraft's PlayerInventory (class_1661): a plain version, only what the Tactile mod calls. */
public class class_1661 {
}
