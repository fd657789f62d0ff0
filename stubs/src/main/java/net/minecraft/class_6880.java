package net.minecraft;

/** Stand-in for Minecraft's RegistryEntry (class_6880): a plain version, only what the Tactile mod calls. */
public interface class_6880<T> {
}
