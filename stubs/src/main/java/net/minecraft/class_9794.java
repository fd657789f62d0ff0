package net.minecraft;

/** Stand-in for Minecraft's JukeboxManager (class_9794): a plain version, only what the Tactile mod calls. */
public class class_9794 {
}
