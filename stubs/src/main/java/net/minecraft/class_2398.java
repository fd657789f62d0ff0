package net.minecraft;

/**
 * Stand-in for Minecraft's ParticleTypes (class_2398): the vanilla particle types the mod spawns, registered under
 * {@code minecraft:<name>} (the field's own name where the game's id is not known here).
 */
public final class class_2398 {
    private class_2398() {}

    public static final class_2400 field_11205 = register("field_11205");
    public static final class_2400 field_11208 = register("field_11208");
    public static final class_2400 field_11215 = register("enchant");
    public static final class_2400 field_11223 = register("dripping_lava");
    public static final class_2400 field_11237 = register("large_smoke");
    public static final class_2400 field_11240 = register("flame");
    public static final class_2400 field_11241 = register("field_11241");
    public static final class_2400 field_11251 = register("smoke");
    public static final class_2400 field_11224 = register("note");
    public static final class_2400 field_17909 = register("field_17909");
    public static final class_2400 field_27783 = register("field_27783");

    private static class_2400 register(String name) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("minecraft", name), new class_2400(false));
    }
}
