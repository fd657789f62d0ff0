package net.minecraft;

import java.util.Objects;

/** Stand-in for Minecraft's Identifier (class_2960): a namespace and a path, compared and printed as "ns:path". */
public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        // This throws IllegalArgumentException and rejects an empty namespace; Minecraft throws
        // its own InvalidIdentifierException instead.
        if (namespace.isEmpty() || !namespace.matches("[a-z0-9_.-]+"))
            throw new IllegalArgumentException("Bad namespace in identifier: " + namespace + ":" + path);
        if (!path.matches("[a-z0-9_./-]+"))
            throw new IllegalArgumentException("Bad path in identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    /** of(namespace, path). */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** of("ns:path"); a string without ':' is in the minecraft namespace. */
    public static class_2960 method_60654(String id) {
        int i = id.indexOf(':');
        // A leading ':' gives an empty namespace, which fails here; Minecraft reads ":path" as
        // minecraft:path.
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    /** ofVanilla(path): minecraft:path (used by the stand-in's vanilla content). */
    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    /** getPath. */
    public String method_12832() { return path; }

    /** getNamespace. */
    public String method_12836() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override public int hashCode() { return Objects.hash(namespace, path); }

    @Override public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
