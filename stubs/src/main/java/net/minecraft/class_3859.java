package net.minecraft;

/** Stand-in for Minecraft's BlastingRecipe (class_3859): a plain version, only what the Tactile mod calls. */
public class class_3859 {
}
