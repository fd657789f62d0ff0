package net.minecraft;

/** Stand-in for Minecraft's ItemStack (class_1799): a plain version, only what the Tactile mod calls. */
public final class class_1799 {
}
