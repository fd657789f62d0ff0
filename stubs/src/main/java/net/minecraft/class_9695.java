package net.minecraft;

/** Stand-in for Minecraft's RecipeInput (class_9695): a plain version, only what the Tactile mod calls. */
public interface class_9695 {
}
