package net.minecraft;

/** Stand-in for Minecraft's BlockItem (class_1747): a plain version, only what the Tactile mod calls. */
public class class_1747 extends class_1792 {
}
