package net.minecraft;

/** Stand-in for Minecraft's EnchantmentTags (class_9636): a plain version, only what the Tactile mod calls. */
public interface class_9636 {
}
