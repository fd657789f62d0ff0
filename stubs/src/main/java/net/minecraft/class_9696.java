package net.minecraft;

/** Stand-in for Minecraft's SingleStackRecipeInput (class_9696): a plain version, only what the Tactile mod calls. */
public record class_9696() {
}
