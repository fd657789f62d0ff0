package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's BlockEntityProvider (class_2343): a block that has a block entity. */
public interface class_2343 {
    /** createBlockEntity: the new block entity for a freshly set state. */
    @Nullable
    class_2586 method_10123(class_2338 pos, class_2680 state);

    /** getTicker: what ticks the block entity in this world, or null for none. */
    @Nullable
    default <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        return null;
    }
}
