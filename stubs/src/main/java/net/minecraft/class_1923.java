package net.minecraft;

/** Stand-in for Minecraft's ChunkPos (class_1923): a plain version, only what the Tactile mod calls. */
public class class_1923 {
}
