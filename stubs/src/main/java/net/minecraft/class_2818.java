package net.minecraft;

/** Stand-in for Minecraft's WorldChunk (class_2818): a plain version, only what the Tactile mod calls. */
public class class_2818 {
}
