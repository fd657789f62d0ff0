package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's Text (class_2561): a piece of chat text. A translatable text reads as its en_us
 * translation ({@link GameLang}); a key the language lacks reads as itself, followed by its arguments in brackets.
 */
public interface class_2561 {
    /** The plain string of this text and its siblings. */
    String getString();

    /** getStyle. */
    class_2583 method_10866();

    /** getSiblings. */
    List<class_2561> method_10855();

    /** literal(string). */
    static class_5250 method_43470(String s) { return class_5250.literal(s); }

    /** translatable(key). */
    static class_5250 method_43471(String key) { return class_5250.translatable(key, new Object[0]); }

    /** translatable(key, args...). */
    static class_5250 method_43469(String key, Object... args) { return class_5250.translatable(key, args); }

    /** empty(). */
    static class_5250 method_43473() { return class_5250.literal(""); }
}
