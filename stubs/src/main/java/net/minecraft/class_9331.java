package net.minecraft;

/** Stand-in for Minecraft's ComponentType (data component) (class_9331): a plain version, only what the Tactile mod calls. */
public class class_9331<T> {
}
