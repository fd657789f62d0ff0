package net.minecraft;

/** Stand-in for Minecraft's StateManager (class_2689): a plain version, only what the Tactile mod calls. */
public class class_2689<O, S> {
}
