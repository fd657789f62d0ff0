package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's BlockView (class_1922): read access to block states and block entities. */
public interface class_1922 {
    /** getBlockState: air where nothing is set. */
    class_2680 method_8320(class_2338 pos);

    /** getBlockEntity, or null. */
    @Nullable
    class_2586 method_8321(class_2338 pos);
}
