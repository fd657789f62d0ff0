package net.minecraft;

import java.util.List;
import java.util.Optional;

/**
 * Stand-in for Minecraft's Property (class_2769): a named block state property with a fixed, ordered list of
 * values (the first value is the default of a fresh state manager).
 */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected class_2769(String name, Class<T> type, List<T> values) {
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    /** The property's name, as in {@code facing=north}. */
    public String getName() {
        return name;
    }

    /** The value class. */
    public Class<T> getType() {
        return type;
    }

    /** Every value, in order. */
    public List<T> getValues() {
        return values;
    }

    /** The text form of a value, as in {@code facing=north}. */
    public String name(T value) {
        return value.toString();
    }

    /** The value written as {@code text}, if it is one of this property's values. */
    public Optional<T> parse(String text) {
        for (T v : values) {
            if (name(v).equals(text)) return Optional.of(v);
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return name + values;
    }
}
