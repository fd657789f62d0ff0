package net.minecraft;

/** Stand-in for Minecraft's MapIdComponent (class_9209): a plain version, only what the Tactile mod calls. */
public record class_9209() {
}
