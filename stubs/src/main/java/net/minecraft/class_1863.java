package net.minecraft;

/** Stand-in for Minecraft's RecipeManager (class_1863): a plain version, only what the Tactile mod calls. */
public class class_1863 {
}
