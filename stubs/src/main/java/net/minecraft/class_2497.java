package net.minecraft;

/** Stand-in for Minecraft's NbtInt (class_2497): an immutable NBT int. */
public final class class_2497 extends class_2514 {
    public final int value;

    public class_2497(int value) { this.value = value; }

    @Override public byte method_10711() { return 3; }
    @Override public long longValue() { return value; }
    @Override public double doubleValue() { return value; }
    @Override public String toString() { return String.valueOf(value); }
}
