/*
 * Holds brewing recipes in three lists filled once by the constructor: the potion item kinds that
 * may be brewed, item conversions that keep the potion, and potion upgrades that keep the item
 * kind. Lookups test the item conversions before the potion upgrades, so an ingredient matching
 * both gives the conversion. Only stacks whose potion contents name a potion can be brewed.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's BrewingRecipeRegistry (class_1845): potion recipes (potion + ingredient -> potion) and
 * item recipes (potion -> splash with gunpowder, splash -> lingering with dragon's breath), a small vanilla table.
 */
public class class_1845 {
    /** Stand-in for BrewingRecipeRegistry.Recipe (class_1846): from + ingredient -> to. */
    public record class_1846<T>(class_6880<T> comp_2190, class_1856 comp_2191, class_6880<T> comp_2192) {}

    /** Item conversions (from item + ingredient -> to item, same potion). */
    private record ItemRecipe(class_1792 from, class_1856 ingredient, class_1792 to) {}

    private final List<class_1792> potionTypes = new ArrayList<>();
    public final List<class_1846<class_1842>> field_51404 = new ArrayList<>();
    private final List<ItemRecipe> itemRecipes = new ArrayList<>();

    /** The vanilla brewing table. */
    public class_1845() {
        fillVanilla();
    }

    private void potion(class_6880<class_1842> from, String ingredient, class_6880<class_1842> to) {
        field_51404.add(new class_1846<>(from, class_1856.ofItems(GameItems.get(ingredient)), to));
    }

    private void fillVanilla() {
        class_1845 r = this;
        r.potionTypes.add(class_1802.field_8574);
        r.potionTypes.add(class_1802.field_8436);
        r.potionTypes.add(class_1802.field_8150);
        r.itemRecipes.add(new ItemRecipe(class_1802.field_8574, class_1856.ofItems(class_1802.field_8054), class_1802.field_8436));
        r.itemRecipes.add(new ItemRecipe(class_1802.field_8436, class_1856.ofItems(class_1802.field_8613), class_1802.field_8150));
        r.potion(class_1847.field_8991, "glowstone_dust", class_1847.THICK);
        r.potion(class_1847.field_8991, "redstone", class_1847.MUNDANE);
        r.potion(class_1847.field_8991, "nether_wart", class_1847.AWKWARD);
        r.potion(class_1847.AWKWARD, "golden_carrot", class_1847.NIGHT_VISION);
        r.potion(class_1847.NIGHT_VISION, "redstone", class_1847.LONG_NIGHT_VISION);
        r.potion(class_1847.NIGHT_VISION, "fermented_spider_eye", class_1847.INVISIBILITY);
        r.potion(class_1847.AWKWARD, "magma_cream", class_1847.FIRE_RESISTANCE);
        r.potion(class_1847.FIRE_RESISTANCE, "redstone", class_1847.LONG_FIRE_RESISTANCE);
        r.potion(class_1847.AWKWARD, "rabbit_foot", class_1847.LEAPING);
        r.potion(class_1847.AWKWARD, "sugar", class_1847.SWIFTNESS);
        r.potion(class_1847.SWIFTNESS, "redstone", class_1847.LONG_SWIFTNESS);
        r.potion(class_1847.SWIFTNESS, "glowstone_dust", class_1847.STRONG_SWIFTNESS);
        r.potion(class_1847.SWIFTNESS, "fermented_spider_eye", class_1847.SLOWNESS);
        r.potion(class_1847.AWKWARD, "pufferfish", class_1847.WATER_BREATHING);
        r.potion(class_1847.AWKWARD, "glistering_melon_slice", class_1847.HEALING);
        r.potion(class_1847.HEALING, "glowstone_dust", class_1847.STRONG_HEALING);
        r.potion(class_1847.AWKWARD, "spider_eye", class_1847.POISON);
        r.potion(class_1847.POISON, "redstone", class_1847.LONG_POISON);
        r.potion(class_1847.POISON, "glowstone_dust", class_1847.STRONG_POISON);
        r.potion(class_1847.AWKWARD, "ghast_tear", class_1847.REGENERATION);
        r.potion(class_1847.REGENERATION, "redstone", class_1847.LONG_REGENERATION);
        r.potion(class_1847.REGENERATION, "glowstone_dust", class_1847.STRONG_REGENERATION);
        r.potion(class_1847.AWKWARD, "blaze_powder", class_1847.STRENGTH);
        r.potion(class_1847.STRENGTH, "redstone", class_1847.LONG_STRENGTH);
        r.potion(class_1847.STRENGTH, "glowstone_dust", class_1847.STRONG_STRENGTH);
        r.potion(class_1847.field_8991, "fermented_spider_eye", class_1847.WEAKNESS);
    }

    /** Whether the stack is an ingredient of some recipe. */
    public boolean method_8077(class_1799 stack) {
        for (ItemRecipe r : itemRecipes) if (r.ingredient.test(stack)) return true;
        for (class_1846<class_1842> r : field_51404) if (r.comp_2191().test(stack)) return true;
        return false;
    }

    private static class_1844 contents(class_1799 stack) {
        return stack.method_57824(class_9334.field_49651);
    }

    /** Whether brewing {@code ingredient} into {@code input} gives something. */
    public boolean method_8072(class_1799 input, class_1799 ingredient) {
        if (input.method_7960() || !potionTypes.contains(input.method_7909())) return false;
        for (ItemRecipe r : itemRecipes)
            if (input.method_31574(r.from) && r.ingredient.test(ingredient)) return true;
        class_1844 c = contents(input);
        if (c == null || c.comp_2378().isEmpty()) return false;
        for (class_1846<class_1842> r : field_51404)
            if (r.comp_2190().equals(c.comp_2378().get()) && r.comp_2191().test(ingredient)) return true;
        return false;
    }

    /** The brewed stack ({@code input} unchanged when there is no recipe). */
    public class_1799 method_8078(class_1799 ingredient, class_1799 input) {
        if (input.method_7960()) return input;
        class_1844 c = contents(input);
        if (c == null || c.comp_2378().isEmpty()) return input;
        for (ItemRecipe r : itemRecipes)
            if (input.method_31574(r.from) && r.ingredient.test(ingredient)) {
                class_1799 out = new class_1799(r.to, input.method_7947());
                out.method_57379(class_9334.field_49651, c);
                return out;
            }
        for (class_1846<class_1842> r : field_51404)
            if (r.comp_2190().equals(c.comp_2378().get()) && r.comp_2191().test(ingredient))
                return class_1844.method_57400(input.method_7909(), r.comp_2192());
        return input;
    }
}
