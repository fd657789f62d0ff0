package net.minecraft;

/**
 * Stand-in for Minecraft's OrderedText (class_5481): one laid-out line of text. The stand-in keeps only its
 * characters, which the text renderer records.
 */
@FunctionalInterface
public interface class_5481 {
    /** The line's characters. */
    String asString();
}
