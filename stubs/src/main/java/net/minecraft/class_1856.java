package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

/** Stand-in for Minecraft's Ingredient (class_1856): matches a stack whose item is one of a list. */
public final class class_1856 implements Predicate<class_1799> {
    private final List<class_1792> items;

    private class_1856(List<class_1792> items) { this.items = items; }

    public static class_1856 ofItems(class_1792... items) { return new class_1856(List.of(items)); }

    /** One stack of each matching item. */
    public class_1799[] method_8105() {
        return items.stream().map(class_1799::new).toArray(class_1799[]::new);
    }

    @Override
    public boolean test(class_1799 stack) {
        return stack != null && !stack.method_7960() && items.contains(stack.method_7909());
    }
}
