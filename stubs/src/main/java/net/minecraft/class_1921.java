package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Minecraft's RenderLayer (class_1921): a named layer (kind + texture); equal names are one layer. */
public class class_1921 {
    private static final Map<String, class_1921> LAYERS = new ConcurrentHashMap<>();
    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    static class_1921 of(String kind, class_2960 texture) {
        return LAYERS.computeIfAbsent(kind + "(" + texture + ")", class_1921::new);
    }

    /** entity solid */
    public static class_1921 method_23572(class_2960 texture) {
        return of("entity_solid", texture);
    }

    /** entity cutout */
    public static class_1921 method_23576(class_2960 texture) {
        return of("entity_cutout", texture);
    }

    /** entity translucent */
    public static class_1921 method_23689(class_2960 texture) {
        return of("entity_translucent", texture);
    }

    /** text */
    public static class_1921 method_23028(class_2960 texture) {
        return of("text", texture);
    }

    @Override
    public String toString() {
        return name;
    }
}
