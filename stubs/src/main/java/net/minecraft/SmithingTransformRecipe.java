package net.minecraft;

/**
 * Stand-in for Minecraft's SmithingTransformRecipe: turns the base into the result item, keeping its damage,
 * enchantments, custom name and custom data.
 */
public class SmithingTransformRecipe implements class_8059 {
    private final class_1856 template, base, addition;
    private final class_1792 result;

    public SmithingTransformRecipe(class_1856 template, class_1856 base, class_1856 addition, class_1792 result) {
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    public boolean method_48453(class_1799 stack) { return template.test(stack); }

    public boolean method_48454(class_1799 stack) { return base.test(stack); }

    public boolean method_30029(class_1799 stack) { return addition.test(stack); }

    /**
     * Only damage (kept below the result's maximum), enchantments and two component types carry
     * over, with the base's count; the game's recipe copies every base component change and uses
     * the result's count.
     */
    public class_1799 method_8116(class_9697 input, class_7225.class_7874 lookup) {
        class_1799 from = input.base();
        class_1799 out = new class_1799(result, from.method_7947());
        if (out.method_7963()) out.method_7974(Math.min(from.method_7919(), out.method_7936() - 1));
        class_1890.set(out, class_1890.method_57532(from));
        copy(from, out, class_9334.field_49631);
        copy(from, out, class_9334.field_49628);
        return out;
    }

    private static <T> void copy(class_1799 from, class_1799 to, class_9331<T> type) {
        T value = from.method_57824(type);
        if (value != null) to.method_57379(type, value);
    }
}
