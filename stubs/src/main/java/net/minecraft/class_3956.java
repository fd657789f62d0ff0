package net.minecraft;

/** Stand-in for Minecraft's RecipeType (class_3956): a plain version, only what the Tactile mod calls. */
public interface class_3956<T> {
}
