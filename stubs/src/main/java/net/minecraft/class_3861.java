package net.minecraft;

/** Stand-in for Minecraft's SmeltingRecipe (class_3861): a plain version, only what the Tactile mod calls. */
public class class_3861 {
}
