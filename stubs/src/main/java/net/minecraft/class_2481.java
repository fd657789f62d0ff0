package net.minecraft;

/** Stand-in for Minecraft's NbtByte (class_2481): an immutable NBT byte. */
public final class class_2481 extends class_2514 {
    public final byte value;

    public class_2481(byte value) { this.value = value; }

    @Override public byte method_10711() { return 1; }
    @Override public long longValue() { return value; }
    @Override public double doubleValue() { return value; }
    @Override public String toString() { return value + "b"; }
}
