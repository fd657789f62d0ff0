package net.minecraft;

/** Stand-in for Minecraft's NbtShort (class_2516): an immutable NBT short. */
public final class class_2516 extends class_2514 {
    public final short value;

    public class_2516(short value) { this.value = value; }

    @Override public byte method_10711() { return 2; }
    @Override public long longValue() { return value; }
    @Override public double doubleValue() { return value; }
    @Override public String toString() { return value + "s"; }
}
