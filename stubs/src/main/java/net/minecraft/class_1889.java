package net.minecraft;

/** Stand-in for Minecraft's EnchantmentLevelEntry (class_1889): a plain version, only what the Tactile mod calls. */
public class class_1889 {
}
