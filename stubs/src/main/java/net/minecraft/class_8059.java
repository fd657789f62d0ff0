package net.minecraft;

/** Stand-in for Minecraft's SmithingRecipe (class_8059): a plain version, only what the Tactile mod calls. */
public interface class_8059 {
}
