package net.minecraft;

/** Stand-in for Minecraft's SoundEvents (class_3417): a plain version, only what the Tactile mod calls. */
public class class_3417 {
}
