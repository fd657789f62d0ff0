package net.minecraft;

/** Stand-in for Minecraft's Recipe (class_1860): something that matches an input. */
public interface class_1860<T extends class_9695> {
    /** Whether {@code input} matches this recipe. */
    boolean method_8115(T input, class_1937 world);
}
