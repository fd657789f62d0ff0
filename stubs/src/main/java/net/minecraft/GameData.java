package net.minecraft;

import java.util.List;
import java.util.Map;

/**
 * Stand-in helper (not a Minecraft class): puts the game-rule data into the registries at boot: the vanilla potions
 * ({@link class_1847}), the enchantments with their tags and the jukebox songs ({@link class_5455}'s dynamic
 * registries). The launcher calls {@link #bootstrap()} once, before the mod starts; the enchantment tags and the songs
 * also run it on first use, so the registries are never seen empty.
 */
public final class GameData {
    private GameData() {}

    private static boolean done;

    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        class_1847.field_8991.hashCode(); // registers the potions
        new class_1845(); // registers the brewing ingredients' items, so a player can hold them from the start
        new class_1863(); // the same for the cooking recipes' inputs and results
        class_2609.method_11196(); // and the fuels
        class_2378<class_1887> enchantments = class_5455.INSTANCE.method_30530(class_7924.field_41265);
        for (Map.Entry<String, class_1887> e : class_1887.VANILLA.entrySet())
            class_2378.method_10230(enchantments, class_2960.method_60655("minecraft", e.getKey()), e.getValue());
        for (Map.Entry<String, List<String>> t : class_1887.TAGS.entrySet()) {
            class_6862<class_1887> tag = class_6862.method_40092(class_7924.field_41265, class_2960.method_60655("minecraft", t.getKey()));
            ((class_2370<class_1887>) enchantments).bindTag(tag,
                    t.getValue().stream().map(p -> class_2960.method_60655("minecraft", p)).toList());
        }
        // the tools and armour the enchantments go on (their supported-item kinds), so a player can hold them
        for (String p : List.of("iron_sword", "diamond_sword", "diamond_pickaxe", "diamond_axe", "diamond_helmet",
                "diamond_chestplate", "bow"))
            GameItems.get(p);
        // the anvil's repair materials (class_1706), so a player can hold them
        for (String p : List.of("iron_ingot", "gold_ingot", "diamond", "netherite_ingot", "leather")) GameItems.get(p);
        class_2378<class_9793> songs = class_5455.INSTANCE.method_30530(class_7924.field_52176);
        for (Map.Entry<String, class_9793> e : class_9793.VANILLA.entrySet()) {
            class_2378.method_10230(songs, class_2960.method_60655("minecraft", e.getKey()), e.getValue());
            GameItems.get(class_9793.DISCS.get(e.getKey()));
        }
    }

    /** {@code #minecraft:<path>} of the enchantment registry, with the vanilla data registered first. */
    static class_6862<class_1887> enchantmentTag(String path) {
        bootstrap();
        return class_6862.method_40092(class_7924.field_41265, class_2960.method_60655("minecraft", path));
    }
}
