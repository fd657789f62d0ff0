package net.minecraft;

/** Stand-in for Minecraft's ChunkSection (class_2826): a plain version, only what the Tactile mod calls. */
public class class_2826 {
}
