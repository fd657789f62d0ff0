package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's StateManager (class_2689): the owner's properties and every state (one per
 * combination of values), built once by {@link class_2690}. States are canonical: {@code with} returns one of them.
 */
public class class_2689<O, S> {
    /** Makes one state of {@code owner} holding {@code values}. */
    @FunctionalInterface
    public interface Factory<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> values);
    }

    private final O owner;
    private final List<class_2769<?>> properties;
    private final Map<Map<class_2769<?>, Comparable<?>>, S> states;

    private class_2689(O owner, List<class_2769<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (class_2769<?> p : this.properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getValues()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> built = new LinkedHashMap<>();
        for (Map<class_2769<?>, Comparable<?>> c : combos) {
            Map<class_2769<?>, Comparable<?>> values = Collections.unmodifiableMap(c);
            built.put(values, factory.create(owner, values));
        }
        this.states = Collections.unmodifiableMap(built);
    }

    /** getDefaultState: the state whose values are each property's first value. */
    public S method_11664() {
        return states.values().iterator().next();
    }

    /** Every state of the owner. */
    public List<S> getStates() {
        return List.copyOf(states.values());
    }

    /** The state holding exactly {@code values}, or null when they are not a full valid set. */
    public S stateFor(Map<class_2769<?>, Comparable<?>> values) {
        return states.get(values);
    }

    /** Stand-in for StateManager.Builder (class_2690): collects the owner's properties. */
    public static class class_2690<O, S> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        /** add: adds properties; a property name may appear only once. */
        public class_2690<O, S> method_11667(class_2769<?>... props) {
            for (class_2769<?> p : props) {
                if (properties.containsKey(p.getName())) {
                    throw new IllegalArgumentException("Duplicate property " + p.getName() + " on " + owner);
                }
                properties.put(p.getName(), p);
            }
            return this;
        }

        /** Builds the manager, making every state with {@code factory}. */
        public class_2689<O, S> build(Factory<O, S> factory) {
            return new class_2689<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }

    @Override
    public String toString() {
        return "StateManager{" + owner + ", " + properties + "}";
    }

}
