package net.minecraft;

/** Stand-in for Minecraft's TypedActionResult (class_1271): an ActionResult carrying a value (the held stack). */
public class class_1271<T> {
    private final class_1269 result;
    private final T value;

    public class_1271(class_1269 result, T value) {
        this.result = result;
        this.value = value;
    }

    /** pass(value). */
    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(class_1269.field_5811, value);
    }

    /** fail(value). */
    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>(class_1269.field_5814, value);
    }

    /** success(value, swingHand): SUCCESS when the hand swings (client side), else CONSUME. */
    public static <T> class_1271<T> method_29237(T value, boolean swingHand) {
        return new class_1271<>(swingHand ? class_1269.field_5812 : class_1269.field_21466, value);
    }

    /** getResult (read by the game loop). */
    public class_1269 method_5467() {
        return result;
    }

    /** getValue (read by the game loop). */
    public T method_5466() {
        return value;
    }
}
