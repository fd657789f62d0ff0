package net.minecraft;

/** Stand-in for Minecraft's BlockEntityType (class_2591): a plain version, only what the Tactile mod calls. */
public final class class_2591<T extends class_2586> {
}
