package net.minecraft;

/** Stand-in for Minecraft's RegistryByteBuf (class_9129): a plain version, only what the Tactile mod calls. */
public class class_9129 {
}
