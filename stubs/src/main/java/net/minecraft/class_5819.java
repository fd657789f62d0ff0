package net.minecraft;

/** Stand-in for Minecraft's Random (class_5819): a plain version, only what the Tactile mod calls. */
public interface class_5819 {
}
