package net.minecraft;

/** Stand-in for Minecraft's SmithingRecipe (class_8059): template + base + addition -> result. */
public interface class_8059 extends class_1860<class_9697> {
    boolean method_48453(class_1799 stack);

    boolean method_48454(class_1799 stack);

    boolean method_30029(class_1799 stack);

    /** The crafted result for this input. */
    class_1799 method_8116(class_9697 input, class_7225.class_7874 lookup);

    @Override
    default boolean method_8115(class_9697 input, class_1937 world) {
        return method_48453(input.template()) && method_48454(input.base()) && method_30029(input.addition());
    }
}
