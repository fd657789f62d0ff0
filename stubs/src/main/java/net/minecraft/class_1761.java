package net.minecraft;

/** Stand-in for Minecraft's ItemGroup (class_1761): only a type for the creative tabs' registry keys. */
public class class_1761 {
    private class_1761() {}
}
