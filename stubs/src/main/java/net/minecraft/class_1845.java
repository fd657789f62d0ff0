package net.minecraft;

/** Stand-in for Minecraft's BrewingRecipeRegistry (class_1845): a plain version, only what the Tactile mod calls. */
public class class_1845 {
}
