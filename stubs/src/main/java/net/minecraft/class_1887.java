package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's Enchantment (class_1887): the data of one enchantment (the value of the dynamic enchantment
 * registry). {@code name} is its {@code minecraft:} path, {@code supported} the kind of item it goes on
 * ({@code sword, weapon, armor, helmet, boots, mining, bow, durability}), {@code exclusiveGroup} the set it is exclusive
 * with (null: none). Power ranges are {@code base + perLevel × (level - 1)}.
 */
public record class_1887(String name, int maxLevel, int weight, int anvilCost, int minBase, int minPerLevel,
                         int maxBase, int maxPerLevel, String supported, String exclusiveGroup) {

    /** Max level. */
    public int method_8183() { return maxLevel; }

    public int getMinPower(int level) { return minBase + minPerLevel * (level - 1); }

    public int getMaxPower(int level) { return maxBase + maxPerLevel * (level - 1); }

    /** Whether this enchantment can go on the stack's item (an enchanted book takes anything). */
    public boolean isAcceptableItem(class_1799 stack) {
        String p = GameItems.path(stack);
        if (p.equals("enchanted_book")) return true;
        boolean armor = p.endsWith("_helmet") || p.endsWith("_chestplate") || p.endsWith("_leggings") || p.endsWith("_boots");
        return switch (supported) {
            case "sword" -> p.endsWith("_sword");
            case "weapon" -> p.endsWith("_sword") || p.endsWith("_axe");
            case "armor" -> armor;
            case "helmet" -> p.endsWith("_helmet");
            case "boots" -> p.endsWith("_boots");
            case "mining" -> p.endsWith("_pickaxe") || p.endsWith("_axe") || p.endsWith("_shovel") || p.endsWith("_hoe");
            case "bow" -> p.equals("bow");
            default -> stack.method_7963();
        };
    }

    /** Two different enchantments can share an item unless they are in the same exclusive set. */
    public static boolean canBeCombined(class_6880<class_1887> a, class_6880<class_1887> b) {
        if (a.equals(b)) return false;
        String ga = a.comp_349().exclusiveGroup, gb = b.comp_349().exclusiveGroup;
        return ga == null || !ga.equals(gb);
    }

    /** The enchantment's name with its level, e.g. "Sharpness III" (no numeral for a single-level enchantment). */
    public static class_2561 method_8179(class_6880<class_1887> entry, int level) {
        class_1887 e = entry.comp_349();
        class_5250 text = class_2561.method_43471("enchantment.minecraft." + e.name);
        if (level != 1 || e.maxLevel != 1) {
            text.method_27693(" ");
            text.method_10852(class_2561.method_43471("enchantment.level." + level));
        }
        return text;
    }

    /** Vanilla enchantments, by {@code minecraft:} path, in registry order (read by the dynamic registry). */
    public static final Map<String, class_1887> VANILLA;
    /** Vanilla enchantment tags ({@code minecraft:} path of the tag -> member paths). */
    public static final Map<String, List<String>> TAGS;

    private static void add(Map<String, class_1887> m, String name, int max, int weight, int anvil, int minB, int minL,
                            int maxB, int maxL, String supported, String group) {
        m.put(name, new class_1887(name, max, weight, anvil, minB, minL, maxB, maxL, supported, group));
    }

    static {
        Map<String, class_1887> m = new LinkedHashMap<>();
        add(m, "protection", 4, 10, 1, 1, 11, 12, 11, "armor", "armor");
        add(m, "fire_protection", 4, 5, 2, 10, 8, 18, 8, "armor", "armor");
        add(m, "feather_falling", 4, 5, 2, 5, 6, 11, 6, "boots", null);
        add(m, "blast_protection", 4, 2, 4, 5, 8, 13, 8, "armor", "armor");
        add(m, "projectile_protection", 4, 5, 2, 3, 6, 9, 6, "armor", "armor");
        add(m, "respiration", 3, 2, 4, 10, 10, 40, 10, "helmet", null);
        add(m, "aqua_affinity", 1, 2, 4, 1, 0, 41, 0, "helmet", null);
        add(m, "thorns", 3, 1, 8, 10, 20, 60, 20, "armor", null);
        add(m, "sharpness", 5, 10, 1, 1, 11, 21, 11, "weapon", "damage");
        add(m, "smite", 5, 5, 2, 5, 8, 25, 8, "weapon", "damage");
        add(m, "bane_of_arthropods", 5, 5, 2, 5, 8, 25, 8, "weapon", "damage");
        add(m, "knockback", 2, 5, 2, 5, 20, 55, 20, "sword", null);
        add(m, "fire_aspect", 2, 2, 4, 10, 20, 60, 20, "sword", null);
        add(m, "looting", 3, 2, 4, 15, 9, 65, 9, "sword", null);
        add(m, "sweeping_edge", 3, 2, 4, 5, 9, 20, 9, "sword", null);
        add(m, "efficiency", 5, 10, 1, 1, 10, 51, 10, "mining", null);
        add(m, "silk_touch", 1, 1, 8, 15, 0, 65, 0, "mining", "mining");
        add(m, "unbreaking", 3, 5, 2, 5, 8, 55, 8, "durability", null);
        add(m, "fortune", 3, 2, 4, 15, 9, 65, 9, "mining", "mining");
        add(m, "power", 5, 10, 1, 1, 10, 16, 10, "bow", null);
        add(m, "punch", 2, 2, 4, 12, 20, 37, 20, "bow", null);
        add(m, "flame", 1, 2, 4, 20, 0, 50, 0, "bow", null);
        add(m, "infinity", 1, 1, 8, 20, 0, 50, 0, "bow", "infinity_mending");
        add(m, "mending", 1, 2, 4, 25, 25, 75, 25, "durability", "infinity_mending");
        add(m, "binding_curse", 1, 1, 8, 25, 0, 50, 0, "armor", null);
        add(m, "vanishing_curse", 1, 1, 8, 25, 0, 50, 0, "durability", null);
        VANILLA = Collections.unmodifiableMap(m);

        List<String> curses = List.of("binding_curse", "vanishing_curse");
        List<String> table = m.keySet().stream().filter(k -> !curses.contains(k) && !k.equals("mending")).toList();
        Map<String, List<String>> t = new LinkedHashMap<>();
        t.put("in_enchanting_table", table);
        t.put("curse", curses);
        TAGS = Collections.unmodifiableMap(t);
    }
}
