package net.minecraft;

/** Stand-in for Minecraft's BlockView (class_1922): a plain version, only what the Tactile mod calls. */
public interface class_1922 {
}
