package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's DirectionProperty (class_2753): a property whose values are some directions. */
public class class_2753 extends class_2769<class_2350> {
    protected class_2753(String name, List<class_2350> values) {
        super(name, class_2350.class, values);
    }

    /** of */
    public static class_2753 method_11844(String name, class_2350... values) {
        return new class_2753(name, List.of(values));
    }

    @Override
    public String name(class_2350 value) {
        return value.method_10151();
    }
}
