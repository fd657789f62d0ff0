package net.minecraft;

/** Stand-in for Minecraft's LootContextTypes (class_173). */
public final class class_173 {
    private class_173() {}

    /** A chest being opened. */
    public static final class_176 field_1179 = new class_176("chest");
}
