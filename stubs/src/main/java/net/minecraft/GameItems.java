package net.minecraft;

import java.util.Map;

/**
 * Stand-in helper (not a Minecraft class): finds a vanilla item by its {@code minecraft:} path for the game-data tables
 * (fuel, recipes, brewing, loot, discs, anvil materials). An item that the item table ({@link class_1802}) does not
 * register is registered here once, as a plain item (tools and armour with their vanilla durability, discs unstackable,
 * the lava bucket leaving a bucket).
 */
final class GameItems {
    private GameItems() {}

    /** Vanilla durability of the tools and armour the game-data tables name. */
    private static final Map<String, Integer> DURABILITY = Map.ofEntries(
            Map.entry("wooden_sword", 59), Map.entry("stone_sword", 131), Map.entry("iron_sword", 250),
            Map.entry("golden_sword", 32), Map.entry("diamond_sword", 1561), Map.entry("netherite_sword", 2031),
            Map.entry("iron_pickaxe", 250), Map.entry("diamond_pickaxe", 1561), Map.entry("netherite_pickaxe", 2031),
            Map.entry("diamond_axe", 1561), Map.entry("netherite_axe", 2031),
            Map.entry("iron_chestplate", 240), Map.entry("diamond_chestplate", 528), Map.entry("netherite_chestplate", 592),
            Map.entry("diamond_helmet", 363), Map.entry("netherite_helmet", 407), Map.entry("bow", 384));

    static class_1792 get(String path) {
        class_2246.field_10034.hashCode(); // the block and item tables register themselves first
        class_1802.field_8574.hashCode();
        class_2960 id = class_2960.method_60655("minecraft", path);
        class_1792 item = class_7923.field_41178.method_10223(id);
        if (item != null && id.equals(class_7923.field_41178.method_10221(item))) return item;
        class_1792.class_1793 settings = new class_1792.class_1793();
        Integer durability = DURABILITY.get(path);
        if (durability != null) settings = settings.method_7895(durability);
        else if (path.startsWith("music_disc_") || path.endsWith("_bucket") || path.equals("saddle")
                || path.equals("potion")) settings = settings.method_7889(1);
        if (path.equals("lava_bucket")) settings = settings.method_7896(get("bucket"));
        return class_2378.method_10230(class_7923.field_41178, id, new class_1792(settings));
    }

    static class_1799 stack(String path, int count) {
        return new class_1799(get(path), count);
    }

    /** The {@code minecraft:} path (or full id for other namespaces) of a stack's item. */
    static String path(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (id == null) return "";
        String full = id.toString();
        return full.startsWith("minecraft:") ? id.method_12832() : full;
    }
}
