package net.minecraft;

/** Stand-in for Minecraft's BlockSoundGroup (class_2498): a plain version, only what the Tactile mod calls. */
public class class_2498 {
}
