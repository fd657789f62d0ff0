package net.minecraft;

/** Stand-in for Minecraft's RegistryKeys (class_7924): a plain version, only what the Tactile mod calls. */
public class class_7924 {
}
