package net.minecraft;

/** Stand-in for Minecraft's RotationAxis (class_7833): a plain version, only what the Tactile mod calls. */
public interface class_7833 {
}
