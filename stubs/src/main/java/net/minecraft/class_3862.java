package net.minecraft;

/** Stand-in for Minecraft's SmokingRecipe (class_3862): a plain version, only what the Tactile mod calls. */
public class class_3862 {
}
