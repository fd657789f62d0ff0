package net.minecraft;

/**
 * Stand-in for Minecraft's Registries (class_7923): the built-in registries. They start empty; vanilla content
 * registers itself in its own class's static init, the mod through {@code class_2378.method_10230}.
 */
public class class_7923 {
    private static <T> class_2370<T> create(String name) {
        return new class_2370<>(class_5321.method_29180(class_2960.method_60656(name)));
    }

    /** BLOCK. */
    public static final class_2378<class_2248> field_41175 = create("block");
    /** ITEM. */
    public static final class_2378<class_1792> field_41178 = create("item");
    /** PARTICLE_TYPE. */
    public static final class_2378<class_2396<?>> field_41180 = create("particle_type");
    /** BLOCK_ENTITY_TYPE. */
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type");
    /** DATA_COMPONENT_TYPE. */
    public static final class_2378<class_9331<?>> field_49658 = create("data_component_type");
    /** SOUND_EVENT (for the stand-in's vanilla sounds). */
    public static final class_2378<class_3414> field_41172 = create("sound_event");
    /** POTION (for the stand-in's vanilla potions). */
    public static final class_2378<class_1842> field_41179 = create("potion");
}
