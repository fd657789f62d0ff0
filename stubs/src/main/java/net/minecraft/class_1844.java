package net.minecraft;

/** Stand-in for Minecraft's PotionContentsComponent (class_1844): a plain version, only what the Tactile mod calls. */
public record class_1844() {
}
