package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalItemTags;

/**
 * Stand-in for Minecraft's Items (class_1802): the vanilla items the mod names, registered under minecraft:&lt;name&gt;
 * with their vanilla max stack size and durability, plus the few unnamed ones that carry the c: tags the mod tests
 * (reached through the item registry by id), and which items carry those tags.
 */
public class class_1802 {
    /** AIR: the item of the empty stack. */
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));

    public static final class_1792 field_8054 = register("gunpowder", item(64));
    public static final class_1792 field_8137 = register("nether_star", item(64));
    public static final class_1792 field_8150 = register("lingering_potion", item(1));
    public static final class_1792 field_8153 = register("feather", item(64));
    public static final class_1792 field_8183 = register("blaze_powder", item(64));
    public static final class_1792 field_8204 = register("filled_map", new class_1806(new class_1792.class_1793()));
    public static final class_1792 field_8360 = register("written_book", item(16));
    public static final class_1792 field_8436 = register("splash_potion", item(1));
    public static final class_1792 field_8469 = register("glass_bottle", item(64));
    public static final class_1792 field_8529 = register("book", item(64));
    public static final class_1792 field_8574 = register("potion", item(1));
    public static final class_1792 field_8598 = register("enchanted_book", item(1));
    public static final class_1792 field_8601 = register("glowstone_dust", item(64));
    public static final class_1792 field_8613 = register("dragon_breath", item(64));
    public static final class_1792 field_8674 = register("writable_book", item(1));
    public static final class_1792 field_8725 = register("redstone", item(64));
    public static final class_1792 field_8759 = register("lapis_lazuli", item(64));
    public static final class_1792 field_8794 = register("ink_sac", item(64));
    public static final class_1792 field_8884 = register("flint_and_steel",
            new class_1792(new class_1792.class_1793().method_7895(64)));
    public static final class_1792 field_8895 = register("map", new EmptyMapItem(new class_1792.class_1793()));

    /** The c: tags each item carries, by item id path (minecraft namespace). */
    private static final Map<String, Set<class_6862<class_1792>>> TAGS = new HashMap<>();

    static {
        // Items the mod never names but whose c: tags its furnace rule tests (other game data adds its own items).
        for (String name : List.of("raw_iron", "raw_copper", "raw_gold", "diamond_ore", "emerald_ore", "ancient_debris")) {
            registerIfAbsent(name, item(64));
        }

        TAGS.put("raw_iron", Set.of(ConventionalItemTags.RAW_MATERIALS, ConventionalItemTags.IRON_RAW_MATERIALS));
        TAGS.put("raw_copper", Set.of(ConventionalItemTags.RAW_MATERIALS, ConventionalItemTags.COPPER_RAW_MATERIALS));
        TAGS.put("raw_gold", Set.of(ConventionalItemTags.RAW_MATERIALS));
        TAGS.put("diamond_ore", Set.of(ConventionalItemTags.DIAMOND_ORES));
        TAGS.put("deepslate_diamond_ore", Set.of(ConventionalItemTags.DIAMOND_ORES));
        TAGS.put("emerald_ore", Set.of(ConventionalItemTags.EMERALD_ORES));
        TAGS.put("deepslate_emerald_ore", Set.of(ConventionalItemTags.EMERALD_ORES));
        TAGS.put("ancient_debris", Set.of(ConventionalItemTags.NETHERITE_SCRAP_ORES));
    }

    /** The tags an item carries (empty for items outside the table). */
    static Set<class_6862<class_1792>> tagsOf(class_1792 item) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        if (id == null || !"minecraft".equals(id.method_12836())) return Set.of();
        return TAGS.getOrDefault(id.method_12832(), Set.of());
    }

    /** Loads this class, so every vanilla item is registered (called by the launcher at boot). */
    public static void bootstrap() {
    }

    private static class_1792 item(int maxCount) {
        return new class_1792(new class_1792.class_1793().method_7889(maxCount));
    }

    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(name), item);
    }

    private static void registerIfAbsent(String name, class_1792 item) {
        if (class_7923.field_41178.method_10223(class_2960.method_60656(name)) == null) register(name, item);
    }
}
