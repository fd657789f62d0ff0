package net.minecraft;

/** Stand-in for Minecraft's RecipeEntry (class_8786): a plain version, only what the Tactile mod calls. */
public record class_8786<T>() {
}
