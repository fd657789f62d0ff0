package net.minecraft;

/** Stand-in for Minecraft's BlockEntityTicker (class_5558): runs a block entity once per world tick. */
@FunctionalInterface
public interface class_5558<T extends class_2586> {
    /** tick */
    void method_31703(class_1937 world, class_2338 pos, class_2680 state, T blockEntity);
}
