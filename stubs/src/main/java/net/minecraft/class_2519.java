package net.minecraft;

/** Stand-in for Minecraft's NbtString (class_2519): an immutable NBT string. */
public final class class_2519 implements class_2520 {
    public final String value;

    public class_2519(String value) { this.value = value; }

    @Override public byte method_10711() { return 8; }
    @Override public class_2520 method_10707() { return this; }
    @Override public boolean equals(Object o) { return o instanceof class_2519 s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return quote(value); }

    /** SNBT quoting: double quotes, with backslash and quote escaped. */
    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
