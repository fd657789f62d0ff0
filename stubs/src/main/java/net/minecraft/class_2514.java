package net.minecraft;

/** Stand-in for Minecraft's AbstractNbtNumber (class_2514): a numeric NBT value, readable as any number type. */
public abstract class class_2514 implements class_2520 {
    public abstract long longValue();
    public abstract double doubleValue();

    @Override public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((class_2514) o).doubleValue() == doubleValue()
                && ((class_2514) o).longValue() == longValue();
    }

    @Override public int hashCode() { return Long.hashCode(longValue()) * 31 + Double.hashCode(doubleValue()); }

    @Override public class_2520 method_10707() { return this; }
}
