package net.minecraft;

/** Stand-in for Minecraft's OrderedText (class_5481): a plain version, only what the Tactile mod calls. */
public interface class_5481 {
}
