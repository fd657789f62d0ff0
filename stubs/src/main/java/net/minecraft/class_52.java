package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's LootTable (class_52): pools of weighted item entries, each pool rolled a number of times.
 * One vanilla chest table is known ({@code minecraft:chests/simple_dungeon}); any other id is the empty table.
 */
public class class_52 {
    /** One item entry: weight and count range. */
    private record Entry(String item, int weight, int min, int max) {}

    /** A pool: rolled between minRolls and maxRolls times. */
    private record Pool(int minRolls, int maxRolls, List<Entry> entries) {}

    public static final class_52 EMPTY = new class_52(List.of());

    private static final Map<String, class_52> VANILLA = new LinkedHashMap<>();

    static {
        VANILLA.put("minecraft:chests/simple_dungeon", new class_52(List.of(
                new Pool(1, 3, List.of(new Entry("saddle", 20, 1, 1), new Entry("golden_apple", 15, 1, 1),
                        new Entry("music_disc_otherside", 2, 1, 1), new Entry("music_disc_13", 15, 1, 1),
                        new Entry("music_disc_cat", 15, 1, 1), new Entry("name_tag", 20, 1, 1))),
                new Pool(1, 4, List.of(new Entry("iron_ingot", 10, 1, 4), new Entry("gold_ingot", 5, 1, 4),
                        new Entry("bread", 20, 1, 1), new Entry("wheat", 20, 1, 4), new Entry("redstone", 15, 1, 4),
                        new Entry("coal", 15, 1, 4))),
                new Pool(3, 3, List.of(new Entry("bone", 10, 1, 8), new Entry("gunpowder", 10, 1, 8),
                        new Entry("rotten_flesh", 10, 1, 8), new Entry("string", 10, 1, 8))))));
    }

    private final List<Pool> pools;

    private class_52(List<Pool> pools) { this.pools = pools; }

    /** The table with this id, or {@link #EMPTY}. */
    public static class_52 byId(class_2960 id) { return VANILLA.getOrDefault(id.toString(), EMPTY); }

    /** Rolls the table with a random seeded by {@code seed}. */
    private List<class_1799> generate(long seed) {
        class_5819 random = class_5819.method_43049(seed);
        List<class_1799> out = new ArrayList<>();
        for (Pool pool : pools) {
            int rolls = pool.minRolls + random.method_43048(pool.maxRolls - pool.minRolls + 1);
            int total = pool.entries.stream().mapToInt(Entry::weight).sum();
            for (int r = 0; r < rolls; r++) {
                int roll = random.method_43048(total);
                for (Entry e : pool.entries) {
                    roll -= e.weight;
                    if (roll >= 0) continue;
                    out.add(GameItems.stack(e.item, e.min + random.method_43048(e.max - e.min + 1)));
                    break;
                }
            }
        }
        return out;
    }

    /** Fills the inventory: each rolled stack goes into a random empty slot (the rest is lost when full). */
    public void method_329(class_1263 inventory, class_8567 parameters, long seed) {
        List<class_1799> loot = generate(seed);
        class_5819 random = class_5819.method_43049(seed ^ 0x9E3779B97F4A7C15L);
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) if (inventory.method_5438(i).method_7960()) empty.add(i);
        for (class_1799 stack : loot) {
            if (empty.isEmpty()) break;
            int slot = empty.remove(random.method_43048(empty.size()));
            inventory.method_5447(slot, stack);
        }
        inventory.method_5431();
    }
}
