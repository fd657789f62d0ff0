package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's NbtCompound (class_2487): a map of named NBT values. Typed getters return the
 * game's defaults (0, "", false, empty list/compound/array) when the key is missing or of another type.
 */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {}

    @Override public byte method_10711() { return 10; }

    /** copy: a deep copy. */
    public class_2487 method_10553() {
        class_2487 c = new class_2487();
        entries.forEach((k, v) -> c.entries.put(k, v.method_10707()));
        return c;
    }

    @Override public class_2520 method_10707() { return method_10553(); }

    /** getKeys. */
    public Set<String> method_10541() { return entries.keySet(); }

    /** get(key), null when missing. */
    @Nullable public class_2520 method_10580(String key) { return entries.get(key); }

    /** contains(key). */
    public boolean method_10545(String key) { return entries.containsKey(key); }

    /** contains(key, type): type 99 matches any number. */
    public boolean method_10573(String key, int type) {
        class_2520 e = entries.get(key);
        if (e == null) return false;
        return e.method_10711() == type || (type == 99 && e instanceof class_2514);
    }

    /** remove(key). */
    public void method_10551(String key) { entries.remove(key); }

    /** put(key, element): returns the previous value. */
    @Nullable public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }

    public void method_10567(String key, byte v) { entries.put(key, new class_2481(v)); }
    public void method_10569(String key, int v) { entries.put(key, new class_2497(v)); }
    public void method_10544(String key, long v) { entries.put(key, new class_2503(v)); }
    public void method_10548(String key, float v) { entries.put(key, new class_2494(v)); }
    public void method_10582(String key, String v) { entries.put(key, new class_2519(v)); }
    public void method_10539(String key, int[] v) { entries.put(key, new class_2495(v.clone())); }
    /** putBoolean: stored as a byte 1/0. */
    public void method_10556(String key, boolean v) { method_10567(key, (byte) (v ? 1 : 0)); }

    private class_2514 num(String key) { return entries.get(key) instanceof class_2514 n ? n : null; }

    public byte method_10571(String key) { class_2514 n = num(key); return n == null ? 0 : (byte) n.longValue(); }
    public short method_10568(String key) { class_2514 n = num(key); return n == null ? 0 : (short) n.longValue(); }
    public int method_10550(String key) { class_2514 n = num(key); return n == null ? 0 : (int) n.longValue(); }
    public long method_10537(String key) { class_2514 n = num(key); return n == null ? 0L : n.longValue(); }
    public float method_10583(String key) { class_2514 n = num(key); return n == null ? 0f : (float) n.doubleValue(); }
    /** getBoolean: a non-zero byte. */
    public boolean method_10577(String key) { return method_10571(key) != 0; }

    /** getString, "" when missing. */
    public String method_10558(String key) { return entries.get(key) instanceof class_2519 s ? s.value : ""; }

    /** getIntArray, empty when missing. The array is the stored one, as in the game. */
    public int[] method_10561(String key) { return entries.get(key) instanceof class_2495 a ? a.ints() : new int[0]; }

    /** getCompound: the stored compound (live), or a new empty one when missing. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** getList(key, elementType): the stored list (live) when its elements have that type, else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type)) return l;
        return new class_2499();
    }


    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }

    /** SNBT: {key:value,...}; keys that are not plain words are quoted. */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (!first) sb.append(',');
            first = false;
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : class_2519.quote(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
