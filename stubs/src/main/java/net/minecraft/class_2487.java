package net.minecraft;

/** Stand-in for Minecraft's NbtCompound (class_2487): a plain version, only what the Tactile mod calls. */
public class class_2487 implements class_2520 {
}
