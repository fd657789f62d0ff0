package net.minecraft;

/** Stand-in for Minecraft's LootContextParameter (class_169): a named, typed loot context value. */
public final class class_169<T> {
    private final String name;

    public class_169(String name) { this.name = name; }

    @Override
    public String toString() { return "<parameter minecraft:" + name + ">"; }
}
