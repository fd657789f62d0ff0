package net.minecraft;

/** Stand-in for Minecraft's RegistryKeys (class_7924): the keys of the registries the mod reaches. */
public class class_7924 {
    /** ENCHANTMENT (a world registry, see class_5455). */
    public static final class_5321<class_2378<class_1887>> field_41265 = class_5321.method_29180(class_2960.method_60656("enchantment"));
    /** LOOT_TABLE (a world registry, see class_5455). */
    public static final class_5321<class_2378<class_52>> field_50079 = class_5321.method_29180(class_2960.method_60656("loot_table"));
    /** JUKEBOX_SONG (a world registry, see class_5455). */
    public static final class_5321<class_2378<class_9793>> field_52176 = class_5321.method_29180(class_2960.method_60656("jukebox_song"));
}
