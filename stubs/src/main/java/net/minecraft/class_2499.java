package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's NbtList (class_2499): a list of NBT values that all have one type. */
public class class_2499 extends java.util.AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    public class_2499() {}

    @Override public byte method_10711() { return 9; }

    /** getHeldType: the elements' type id, 0 when empty. */
    public byte method_10601() { return items.isEmpty() ? 0 : items.get(0).method_10711(); }

    /** copy: a deep copy. */
    public class_2499 method_10612() {
        class_2499 l = new class_2499();
        for (class_2520 e : items) l.items.add(e.method_10707());
        return l;
    }

    @Override public class_2520 method_10707() { return method_10612(); }

    /** getCompound(i): the element when it is a compound, else a new empty one. */
    public class_2487 method_10602(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof class_2487 c ? c : new class_2487();
    }

    private void checkType(class_2520 e) {
        if (!items.isEmpty() && e.method_10711() != method_10601())
            throw new UnsupportedOperationException("Trying to add tag of type " + e.method_10711()
                    + " to list of " + method_10601());
    }

    @Override public class_2520 get(int i) { return items.get(i); }
    @Override public int size() { return items.size(); }
    @Override public class_2520 set(int i, class_2520 e) { checkType(e); return items.set(i, e); }
    @Override public void add(int i, class_2520 e) { checkType(e); items.add(i, e); }
    @Override public class_2520 remove(int i) { return items.remove(i); }

    @Override public boolean equals(Object o) { return o instanceof class_2499 l && l.items.equals(items); }
    @Override public int hashCode() { return items.hashCode(); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) sb.append(i == 0 ? "" : ",").append(items.get(i));
        return sb.append(']').toString();
    }
}
