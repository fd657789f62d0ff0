/*
 * Keeps registered values in three views that add keeps in step: by raw index in registration
 * order, by id, and by the value's identity. Tags map to ids and resolve to registered entries
 * only when they are read.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's SimpleRegistry (class_2370): a real id &lt;-&gt; value map. Tags hold ids, so a tag may be
 * defined before or after its values are registered.
 */
public class class_2370<T> implements class_2378<T>, class_7225.class_7226<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final List<T> byRaw = new ArrayList<>();
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final Map<class_6862<T>, Set<class_2960>> tags = new HashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** Registers a value; an id or value may be registered only once. */
    void add(class_2960 id, T value) {
        // No frozen state is kept, so values can be added at any time, unlike Minecraft's
        // registry, which throws once it is frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.method_29177());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.method_29177() + ": " + id);
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(this, class_5321.method_29179(key, id), value);
        byRaw.add(value);
        byId.put(id, ref);
        byValue.put(value, ref);
    }

    /**
     * Stand-in helper (for vanilla content, e.g. enchantment and item tags): adds these ids to a tag, defining
     * the tag if it was not.
     */
    public void bindTag(class_6862<T> tag, Collection<class_2960> ids) {
        tags.computeIfAbsent(tag, t -> new LinkedHashSet<>()).addAll(ids);
    }

    boolean isIn(class_6862<T> tag, class_2960 id) {
        Set<class_2960> ids = tags.get(tag);
        return ids != null && ids.contains(id);
    }

    @Override public class_5321<? extends class_2378<T>> method_30517() { return key; }

    @Override @Nullable public class_2960 method_10221(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref == null ? null : ref.method_40237().method_29177();
    }

    @Override public int method_10206(T value) {
        for (int i = 0; i < byRaw.size(); i++) if (byRaw.get(i) == value) return i;
        return -1;
    }

    @Override @Nullable public T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = byId.get(id);
        return ref == null ? null : ref.comp_349();
    }


    @Override public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref != null ? ref : class_6880.method_40223(value);
    }

    @Override public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
        Set<class_2960> ids = tags.get(tag);
        if (ids == null) return Optional.empty();
        List<class_6880<T>> entries = new ArrayList<>();
        for (class_2960 id : ids) {
            class_6880.class_6883<T> ref = byId.get(id);
            if (ref != null) entries.add(ref);
        }
        return Optional.of(new class_6885.class_6888<>(tag, entries));
    }

    @Override public Optional<class_6880.class_6883<T>> method_46746(class_5321<T> k) {
        return Optional.ofNullable(byId.get(k.method_29177()));
    }


    @Override public Iterator<T> iterator() { return List.copyOf(byRaw).iterator(); }

    @Override public String toString() { return "Registry[" + key.method_29177() + "]"; }
}
