package net.minecraft;

/** Stand-in for Minecraft's RegistryEntryList (class_6885): a plain version, only what the Tactile mod calls. */
public interface class_6885<T> extends Iterable<class_6880<T>> {
}
