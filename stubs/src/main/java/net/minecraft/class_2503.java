package net.minecraft;

/** Stand-in for Minecraft's NbtLong (class_2503): an immutable NBT long. */
public final class class_2503 extends class_2514 {
    public final long value;

    public class_2503(long value) { this.value = value; }

    @Override public byte method_10711() { return 4; }
    @Override public long longValue() { return value; }
    @Override public double doubleValue() { return value; }
    @Override public String toString() { return value + "L"; }
}
