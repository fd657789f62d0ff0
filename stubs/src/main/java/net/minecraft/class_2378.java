package net.minecraft;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's Registry (class_2378): values by id, in registration order (the raw id). */
public interface class_2378<T> extends Iterable<T> {
    /** register(registry, id, value): adds the value under that id and returns it. */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(id, value);
        return value;
    }

    /** registerReference(registry, id, value): registers the value and returns its reference. */
    static <T> class_6880.class_6883<T> method_47984(class_2378<T> registry, class_2960 id, T value) {
        method_10230(registry, id, value);
        return (class_6880.class_6883<T>) registry.method_47983(value);
    }

    /** getKey: the registry's own key. */
    class_5321<? extends class_2378<T>> method_30517();

    /** getId(value), null when not registered. */
    @Nullable class_2960 method_10221(T value);

    /** getRawId(value): registration index, -1 when not registered. */
    int method_10206(T value);

    /** get(id), null when absent. */
    @Nullable T method_10223(class_2960 id);

    /** getEntry(value): its reference when registered, else a direct entry. */
    class_6880<T> method_47983(T value);

    /** getEntryList(tag): the tag's entries, empty when the tag is not defined. */
    Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag);
}
