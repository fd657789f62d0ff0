package net.minecraft;

/** Stand-in for Minecraft's StatusEffect (class_1291): an effect's id and colour (RGB). */
public class class_1291 {
    private final String name;
    private final int color;

    public class_1291(String name, int color) {
        this.name = name;
        this.color = color;
    }

    /** {@code effect.minecraft.<name>}. */
    public String method_5567() { return "effect.minecraft." + name; }

    public int method_5556() { return color; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
