package net.minecraft;

/** Stand-in for Minecraft's RecipeType (class_3956): the kinds of recipe the recipe manager files recipes under. */
public interface class_3956<T extends class_1860<?>> {
    class_3956<class_3861> field_17546 = create("smelting");
    class_3956<class_3859> field_17547 = create("blasting");
    class_3956<class_3862> field_17548 = create("smoking");
    class_3956<class_8059> field_25388 = create("smithing");

    private static <T extends class_1860<?>> class_3956<T> create(String id) {
        return new class_3956<T>() {
            @Override
            public String toString() { return "minecraft:" + id; }
        };
    }
}
