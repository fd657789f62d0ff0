package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

/** Stand-in for Minecraft's PalettedContainer (class_2841): the values stored in a chunk section. */
public class class_2841<T> {
    private final List<T> values;

    class_2841(List<T> values) {
        this.values = values;
    }

    /** hasAny: whether some stored value passes the test. */
    public boolean method_19526(Predicate<T> test) {
        for (T v : values) {
            if (test.test(v)) return true;
        }
        return false;
    }
}
