package net.minecraft;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

/** Stand-in for Minecraft's ScreenHandlerContext (class_3914): the world and block position a screen is used at. */
public interface class_3914 {
    /** Runs {@code action} with the world and position, if there is one. */
    <T> Optional<T> get(BiFunction<class_1937, class_2338, T> action);

    default void run(BiConsumer<class_1937, class_2338> action) {
        get((world, pos) -> { action.accept(world, pos); return Boolean.TRUE; });
    }

    /** A context at a world position. */
    static class_3914 method_17392(class_1937 world, class_2338 pos) {
        return new class_3914() {
            public <T> Optional<T> get(BiFunction<class_1937, class_2338, T> action) {
                return Optional.ofNullable(action.apply(world, pos));
            }
        };
    }
}
