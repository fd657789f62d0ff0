package net.minecraft;

/** Stand-in for Minecraft's EnchantmentHelper (class_1890): a plain version, only what the Tactile mod calls. */
public class class_1890 {
}
