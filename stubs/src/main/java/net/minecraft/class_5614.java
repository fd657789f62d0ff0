package net.minecraft;

/** Stand-in for Minecraft's BlockEntityRendererFactory (class_5614): makes a renderer from a context. */
@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5615 ctx);

    /** Stand-in for BlockEntityRendererFactory.Context (class_5614.class_5615): what a renderer is built with. */
    final class class_5615 {
        public class_5615() {
        }

        /** the font */
        public class_327 method_32143() {
            return class_310.method_1551().field_1772;
        }

        /** the root model part of an entity model layer */
        public class_630 method_32140(class_5601 layer) {
            return new class_630(layer);
        }
    }
}
