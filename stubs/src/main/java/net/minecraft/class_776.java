package net.minecraft;

/** Stand-in for Minecraft's BlockRenderManager (class_776): gives the block-model renderer. */
public class class_776 {
    private final class_778 modelRenderer = new class_778();

    /** the block-model renderer */
    public class_778 method_3350() {
        return modelRenderer;
    }
}
