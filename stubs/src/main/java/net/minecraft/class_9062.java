package net.minecraft;

/** Stand-in for Minecraft's ItemActionResult (class_9062): the outcome of a block's use-with-item hook. */
public enum class_9062 {
    /** SUCCESS. */
    field_47728,
    /** CONSUME. */
    field_47729,
    /** PASS_TO_DEFAULT_BLOCK_INTERACTION: the block's plain use (method_55766) runs next, in the main hand. */
    field_47731
}
