/*
 * Keeps recipes per recipe type in the order they were added. The constructor fills it with a
 * small fixed table of furnace, blast furnace, smoker and netherite smithing recipes, unlike
 * Minecraft, whose recipe manager loads every recipe from data packs. A type with no recipes gives
 * an empty list, and a lookup returns the first added recipe that matches.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft's RecipeManager (class_1863): the recipes by type, filled with a small vanilla table. */
public class class_1863 {
    private final Map<class_3956<?>, List<class_8786<?>>> byType = new LinkedHashMap<>();

    public class_1863() {
        cooking("iron_ingot", "raw_iron", 0.7f);
        cooking("iron_ingot", "iron_ore", 0.7f);
        cooking("copper_ingot", "raw_copper", 0.7f);
        cooking("gold_ingot", "raw_gold", 1.0f);
        cooking("gold_ingot", "gold_ore", 1.0f);
        cooking("diamond", "diamond_ore", 1.0f);
        cooking("emerald", "emerald_ore", 1.0f);
        cooking("netherite_scrap", "ancient_debris", 2.0f);
        cooking("iron_nugget", "iron_sword", 0.1f);
        smelting("stone", "cobblestone", 0.1f);
        smelting("glass", "sand", 0.1f);
        smelting("charcoal", "oak_log", 0.15f);
        food("cooked_beef", "beef");
        food("cooked_porkchop", "porkchop");
        food("cooked_chicken", "chicken");
        food("cooked_mutton", "mutton");
        food("baked_potato", "potato");
        food("cooked_cod", "cod");
        for (String tool : new String[]{"sword", "pickaxe", "axe", "helmet", "chestplate"}) {
            add(class_3956.field_25388, "netherite_" + tool + "_smithing", new SmithingTransformRecipe(
                    ing("netherite_upgrade_smithing_template"), ing("diamond_" + tool), ing("netherite_ingot"),
                    GameItems.get("netherite_" + tool)));
        }
    }

    private static class_1856 ing(String item) { return class_1856.ofItems(GameItems.get(item)); }

    private <T extends class_1860<?>> void add(class_3956<T> type, String id, T recipe) {
        byType.computeIfAbsent(type, k -> new ArrayList<>())
                .add(new class_8786<>(class_2960.method_60655("minecraft", id), recipe));
    }

    /** An ore: smelted in 200 ticks and blasted in 100. */
    private void cooking(String result, String input, float xp) {
        add(class_3956.field_17546, result + "_from_smelting_" + input,
                new class_3861(ing(input), GameItems.stack(result, 1), xp, 200));
        add(class_3956.field_17547, result + "_from_blasting_" + input,
                new class_3859(ing(input), GameItems.stack(result, 1), xp, 100));
    }

    private void smelting(String result, String input, float xp) {
        add(class_3956.field_17546, result, new class_3861(ing(input), GameItems.stack(result, 1), xp, 200));
    }

    /** A food: smelted in 200 ticks and smoked in 100. */
    private void food(String result, String input) {
        add(class_3956.field_17546, result, new class_3861(ing(input), GameItems.stack(result, 1), 0.35f, 200));
        add(class_3956.field_17548, result + "_from_smoking", new class_3862(ing(input), GameItems.stack(result, 1), 0.35f, 100));
    }

    /** Every recipe of a type. */
    @SuppressWarnings("unchecked")
    public <I extends class_9695, T extends class_1860<I>> List<class_8786<T>> method_30027(class_3956<T> type) {
        List<class_8786<T>> out = new ArrayList<>();
        for (class_8786<?> e : byType.getOrDefault(type, List.of())) out.add((class_8786<T>) e);
        return out;
    }

    /** The first recipe of a type that matches the input. */
    public <I extends class_9695, T extends class_1860<I>> Optional<class_8786<T>> method_8132(class_3956<T> type, I input, class_1937 world) {
        for (class_8786<T> e : this.<I, T>method_30027(type)) {
            if (e.comp_1933().method_8115(input, world)) return Optional.of(e);
        }
        return Optional.empty();
    }
}
