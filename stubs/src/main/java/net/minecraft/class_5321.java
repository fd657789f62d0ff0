package net.minecraft;

/** Stand-in for Minecraft's RegistryKey (class_5321): a plain version, only what the Tactile mod calls. */
public class class_5321<T> {
}
