package net.minecraft;

/** Stand-in for Minecraft's ShapeContext (class_3726): a plain version, only what the Tactile mod calls. */
public interface class_3726 {
}
