package net.minecraft;

/** Stand-in for Minecraft's NbtFloat (class_2494): an immutable NBT float. */
public final class class_2494 extends class_2514 {
    public final float value;

    public class_2494(float value) { this.value = value; }

    @Override public byte method_10711() { return 5; }
    @Override public long longValue() { return (long) value; }
    @Override public double doubleValue() { return value; }
    @Override public String toString() { return value + "f"; }
}
