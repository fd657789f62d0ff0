package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's BlockEntityRendererFactories (class_5616): renderer factories by block entity type. */
public class class_5616 {
    private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new HashMap<>();
    private static final Map<class_2591<?>, class_827<?>> RENDERERS = new HashMap<>();

    /** registers the renderer factory for a block entity type */
    public static <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) {
        FACTORIES.put(type, factory);
        RENDERERS.remove(type);
    }

    /**
     * Stand-in helper for the launcher: the renderer for a block entity type, made once from its factory, or null
     * when none is registered.
     */
    @SuppressWarnings("unchecked")
    public static class_827<class_2586> standinRenderer(class_2591<?> type) {
        class_5614<?> factory = FACTORIES.get(type);
        if (factory == null) return null;
        return (class_827<class_2586>) RENDERERS.computeIfAbsent(type,
                t -> factory.create(new class_5614.class_5615()));
    }
}
