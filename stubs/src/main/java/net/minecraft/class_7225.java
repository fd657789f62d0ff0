package net.minecraft;

/** Stand-in for Minecraft's RegistryWrapper (class_7225): a plain version, only what the Tactile mod calls. */
public interface class_7225<T> {
}
