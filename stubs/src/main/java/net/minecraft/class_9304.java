package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Minecraft's ItemEnchantmentsComponent (class_9304): the enchantments of a stack (or the stored ones of an
 * enchanted book), enchantment -> level in the order they were added. Immutable; {@link #with} gives a changed copy.
 */
public final class class_9304 {
    public static final class_9304 EMPTY = new class_9304(Map.of());

    private final Map<class_6880<class_1887>, Integer> levels;

    public class_9304(Map<class_6880<class_1887>, Integer> levels) {
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    /** The enchantments present. */
    public Set<class_6880<class_1887>> method_57534() { return levels.keySet(); }

    public boolean method_57543() { return levels.isEmpty(); }

    /** Level of an enchantment, 0 when absent. */
    public int getLevel(class_6880<class_1887> enchantment) { return levels.getOrDefault(enchantment, 0); }

    public Map<class_6880<class_1887>, Integer> levels() { return levels; }

    /** A copy with {@code enchantment} at {@code level} (removed when level <= 0). */
    public class_9304 with(class_6880<class_1887> enchantment, int level) {
        Map<class_6880<class_1887>, Integer> m = new LinkedHashMap<>(levels);
        if (level <= 0) m.remove(enchantment); else m.put(enchantment, level);
        return new class_9304(m);
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_9304 other && levels.equals(other.levels); }

    @Override
    public int hashCode() { return levels.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        levels.forEach((e, l) -> sb.append(sb.length() > 1 ? ", " : "")
                .append(e.method_40230().map(k -> k.method_29177().toString()).orElse(e.comp_349().name())).append(' ').append(l));
        return sb.append('}').toString();
    }
}
