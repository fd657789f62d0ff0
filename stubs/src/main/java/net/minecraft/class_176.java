package net.minecraft;

/** Stand-in for Minecraft's LootContextType (class_176): which loot context a table is rolled in. */
public final class class_176 {
    private final String name;

    public class_176(String name) { this.name = name; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
