package net.minecraft;

/** Stand-in for Minecraft's SmithingRecipeInput (class_9697): a plain version, only what the Tactile mod calls. */
public record class_9697() {
}
