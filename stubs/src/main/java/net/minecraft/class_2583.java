package net.minecraft;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's Style (class_2583): an immutable text style (colour and font). */
public class class_2583 {
    /** EMPTY: no colour, default font. */
    public static final class_2583 field_24360 = new class_2583(null, null);

    @Nullable private final class_5251 color;
    @Nullable private final class_2960 font;

    private class_2583(@Nullable class_5251 color, @Nullable class_2960 font) {
        this.color = color;
        this.font = font;
    }

    /** getColor, null when unset. */
    @Nullable public class_5251 method_10973() { return color; }

    /** getFont (minecraft:default when unset). */
    public class_2960 method_27708() { return font != null ? font : class_2960.method_60655("minecraft", "default"); }

    /** withColor. */
    public class_2583 method_27703(@Nullable class_5251 color) { return new class_2583(color, font); }

    /** withFont. */
    public class_2583 method_27704(@Nullable class_2960 font) { return new class_2583(color, font); }

    @Override public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(s.color, color) && Objects.equals(s.font, font);
    }

    @Override public int hashCode() { return Objects.hash(color, font); }

    @Override public String toString() {
        return "Style{color=" + color + ", font=" + font + "}";
    }
}
