package net.minecraft;

/** Stand-in for Minecraft's SoundEvent (class_3414): a plain version, only what the Tactile mod calls. */
public class class_3414 {
}
