package net.minecraft;

/** Stand-in for Minecraft's Registries (class_7923): a plain version, only what the Tactile mod calls. */
public class class_7923 {
}
