package net.fabricmc.fabric.api.tag.convention.v2;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2370;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

/**
 * Stand-in for Fabric API ConventionalItemTags: the "c:" item tags the mod reads, defined with the vanilla item ids
 * they hold in the game (only the raw materials and ores).
 */
public final class ConventionalItemTags {
    private ConventionalItemTags() {}

    private static class_6862<class_1792> tag(String path, String... vanillaItems) {
        // Besides naming the tag, this binds the listed vanilla items to it when the class loads,
        // unlike Fabric API, whose constants only name tags that data packs fill.
        class_6862<class_1792> tag = class_6862.method_40092(class_7923.field_41178.method_30517(), class_2960.method_60655("c", path));
        List<class_2960> ids = Arrays.stream(vanillaItems).map(class_2960::method_60656).toList();
        ((class_2370<class_1792>) class_7923.field_41178).bindTag(tag, ids);
        return tag;
    }

    public static final class_6862<class_1792> IRON_RAW_MATERIALS = tag("raw_materials/iron", "raw_iron");
    public static final class_6862<class_1792> COPPER_RAW_MATERIALS = tag("raw_materials/copper", "raw_copper");
    public static final class_6862<class_1792> RAW_MATERIALS = tag("raw_materials", "raw_iron", "raw_copper", "raw_gold");
    public static final class_6862<class_1792> DIAMOND_ORES = tag("ores/diamond", "diamond_ore", "deepslate_diamond_ore");
    public static final class_6862<class_1792> EMERALD_ORES = tag("ores/emerald", "emerald_ore", "deepslate_emerald_ore");
    public static final class_6862<class_1792> NETHERITE_SCRAP_ORES = tag("ores/netherite_scrap", "ancient_debris");
}
