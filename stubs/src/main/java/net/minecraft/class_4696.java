package net.minecraft;

/** Stand-in for Minecraft's RenderLayers (class_4696): picks the layer a block state is drawn in. */
public class class_4696 {
    /**
     * The entity layer for a block state's model: every stand-in block draws as cutout on the block atlas
     * ({@code direct} only matters for real translucency sorting, which is not drawn here).
     */
    public static class_1921 method_23683(class_2680 state, boolean direct) {
        return class_1921.method_23576(class_1059.field_5275);
    }
}
