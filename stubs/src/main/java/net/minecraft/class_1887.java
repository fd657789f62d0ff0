package net.minecraft;

/** Stand-in for Minecraft's Enchantment (class_1887): a plain version, only what the Tactile mod calls. */
public record class_1887() {
}
