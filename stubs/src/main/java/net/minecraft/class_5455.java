package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's DynamicRegistryManager (class_5455): the world's data-driven registries (enchantments,
 * loot tables, jukebox songs, ...), created empty on first access and filled by the stand-in's vanilla content
 * with {@code class_2378.method_10230(class_5455.INSTANCE.method_30530(key), id, value)}. The game has one.
 */
public final class class_5455 implements class_7225.class_7874 {
    /** The game's registries, returned by {@code world.method_30349()}. */
    public static final class_5455 INSTANCE = new class_5455();

    private final Map<class_5321<?>, class_2370<?>> registries = new LinkedHashMap<>();

    private class_5455() {}

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return (class_2378<E>) registries.computeIfAbsent(key, k -> new class_2370<>((class_5321) k));
    }
}
