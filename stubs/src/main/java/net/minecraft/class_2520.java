package net.minecraft;

/** Stand-in for Minecraft's NbtElement (class_2520): a plain version, only what the Tactile mod calls. */
public interface class_2520 {
}
