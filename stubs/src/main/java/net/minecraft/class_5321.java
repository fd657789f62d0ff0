package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for Minecraft's RegistryKey (class_5321): the id of a value inside one registry (the registry is named by
 * its own id). A registry's own key has the root registry "minecraft:root" as its registry.
 */
public class class_5321<T> {
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** of(registryKey, id). */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_5321<>(registry.value, id);
    }

    /** ofRegistry(id): the key of a registry. */
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 id) {
        return new class_5321<>(ROOT, id);
    }

    /** getValue: the id of the value. */
    public class_2960 method_29177() { return value; }

    @Override public boolean equals(Object o) {
        return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value);
    }

    @Override public int hashCode() { return Objects.hash(registry, value); }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
