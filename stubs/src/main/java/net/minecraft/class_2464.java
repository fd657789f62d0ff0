package net.minecraft;

/** Stand-in for Minecraft's BlockRenderType (class_2464): how a block's state is drawn. */
public enum class_2464 {
    /** INVISIBLE: nothing from the block model (a block entity renderer may draw it). */
    field_11455,
    /** MODEL: the baked block model. */
    field_11458
}
