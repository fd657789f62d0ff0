package net.minecraft;

/** Stand-in for Minecraft's NbtDouble (class_2489): an immutable NBT double. */
public final class class_2489 extends class_2514 {
    public final double value;

    public class_2489(double value) { this.value = value; }

    @Override public byte method_10711() { return 6; }
    @Override public long longValue() { return (long) value; }
    @Override public double doubleValue() { return value; }
    @Override public String toString() { return value + "d"; }
}
