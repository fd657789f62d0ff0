package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's LootContextParameterSet (class_8567): the world and the values a loot roll sees. */
public class class_8567 {
    private final class_3218 world;
    private final Map<class_169<?>, Object> values;
    private final class_176 type;

    private class_8567(class_3218 world, Map<class_169<?>, Object> values, class_176 type) {
        this.world = world;
        this.values = values;
        this.type = type;
    }

    public class_3218 world() { return world; }

    public class_176 type() { return type; }

    @SuppressWarnings("unchecked")
    public <T> T get(class_169<T> parameter) { return (T) values.get(parameter); }

    /** Stand-in for LootContextParameterSet.Builder (class_8568). */
    public static class class_8568 {
        private final class_3218 world;
        private final Map<class_169<?>, Object> values = new LinkedHashMap<>();

        public class_8568(class_3218 world) { this.world = world; }

        /** Adds a value. */
        public <T> class_8568 method_51874(class_169<T> parameter, T value) {
            values.put(parameter, value);
            return this;
        }

        /** Builds the set for a context type. */
        public class_8567 method_51875(class_176 type) { return new class_8567(world, Map.copyOf(values), type); }
    }
}
