package net.minecraft;

/** Stand-in for Minecraft's Text (class_2561): a plain version, only what the Tactile mod calls. */
public interface class_2561 {
}
