/*
 * Builds a burn-time map of only a few fuels; Minecraft's own map also lists wool, carpets, boats,
 * other woods and more.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's AbstractFurnaceBlockEntity (class_2609): only its fuel map is used. */
public abstract class class_2609 extends class_2586 {
    protected class_2609(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    /** Vanilla burn times in ticks, by item. */
    public static Map<class_1792, Integer> method_11196() {
        Map<class_1792, Integer> m = new LinkedHashMap<>();
        m.put(GameItems.get("lava_bucket"), 20000);
        m.put(GameItems.get("coal_block"), 16000);
        m.put(GameItems.get("blaze_rod"), 2400);
        m.put(GameItems.get("coal"), 1600);
        m.put(GameItems.get("charcoal"), 1600);
        for (String wood : new String[]{"oak", "spruce", "birch", "jungle", "acacia", "dark_oak"}) {
            m.put(GameItems.get(wood + "_log"), 300);
            m.put(GameItems.get(wood + "_planks"), 300);
        }
        m.put(GameItems.get("crafting_table"), 300);
        m.put(GameItems.get("wooden_sword"), 200);
        m.put(GameItems.get("stick"), 100);
        m.put(GameItems.get("bamboo"), 50);
        return m;
    }
}
