package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's BlockEntityType (class_2591): how to make a block entity, and for which blocks. */
public final class class_2591<T extends class_2586> {
    /** Makes a block entity at a position with a state. */
    @FunctionalInterface
    public interface BlockEntityFactory<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    private final BlockEntityFactory<? extends T> factory;
    private final Set<class_2248> blocks;

    private class_2591(BlockEntityFactory<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = Set.copyOf(blocks);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41181.method_10221(this);
        return "BlockEntityType{" + id + "}";
    }

    /** Stand-in for BlockEntityType.Builder (class_2592). */
    public static final class class_2592<T extends class_2586> {
        private final BlockEntityFactory<? extends T> factory;
        private final Set<class_2248> blocks;

        private class_2592(BlockEntityFactory<? extends T> factory, Set<class_2248> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        /** create: a builder for block entities made by {@code factory} in the given blocks. */
        public static <T extends class_2586> class_2592<T> method_20528(BlockEntityFactory<? extends T> factory,
                class_2248... blocks) {
            return new class_2592<>(factory, Set.of(blocks));
        }

        /** build */
        public class_2591<T> build() {
            return new class_2591<>(factory, blocks);
        }
    }
}
