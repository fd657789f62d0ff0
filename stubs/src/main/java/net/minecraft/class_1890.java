package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Stand-in for Minecraft's EnchantmentHelper (class_1890): reading, writing and picking enchantments. */
public class class_1890 {
    private class_1890() {}

    /** The enchantments applied to a stack (not the stored ones of an enchanted book). */
    public static class_9304 method_57532(class_1799 stack) {
        return stack.method_57825(class_9334.field_49633, class_9304.EMPTY);
    }

    /** The component a stack keeps its enchantments in: stored enchantments for an enchanted book, else enchantments. */
    public static class_9331<class_9304> componentType(class_1799 stack) {
        return stack.method_31574(class_1802.field_8598) ? class_9334.field_49643 : class_9334.field_49633;
    }

    /** The enchantments of a stack, stored ones for an enchanted book. */
    public static class_9304 getEnchantments(class_1799 stack) {
        return stack.method_57825(componentType(stack), class_9304.EMPTY);
    }

    /** Replaces the enchantments of a stack (stored ones for an enchanted book); empty removes the component. */
    public static void set(class_1799 stack, class_9304 enchantments) {
        if (enchantments.method_57543()) stack.method_57381(componentType(stack));
        else stack.method_57379(componentType(stack), enchantments);
    }

    /** Adds (or overwrites) one enchantment on a stack; what {@code ItemStack.addEnchantment} does. */
    public static void addEnchantment(class_1799 stack, class_6880<class_1887> enchantment, int level) {
        set(stack, getEnchantments(stack).with(enchantment, level));
    }

    /** How readily an item takes enchantments at the table, from its material; 0 means not at all. */
    static int enchantability(class_1799 stack) {
        String p = GameItems.path(stack);
        boolean armor = p.endsWith("_helmet") || p.endsWith("_chestplate") || p.endsWith("_leggings") || p.endsWith("_boots");
        if (p.startsWith("wooden_") || p.startsWith("leather_") || p.startsWith("netherite_")) return 15;
        if (p.startsWith("stone_")) return 5;
        if (p.startsWith("iron_")) return armor ? 9 : 14;
        if (p.startsWith("golden_")) return armor ? 25 : 22;
        if (p.startsWith("diamond_")) return 10;
        if (p.startsWith("chainmail_")) return 12;
        if (p.equals("book")) return 1;
        return stack.method_7963() ? 1 : 0;
    }

    /**
     * Picks the enchantments the table gives for {@code level} (vanilla rule): the level is raised by the item's
     * enchantability and a ±15% spread, then one weighted pick from the pool entries whose power range holds it, and
     * more picks (compatible with the ones taken) while {@code random.nextInt(50) <= level}, halving the level each time.
     */
    public static List<class_1889> method_8230(class_5819 random, class_1799 stack, int level,
                                               Stream<class_6880<class_1887>> possible) {
        List<class_1889> out = new ArrayList<>();
        int ench = enchantability(stack);
        if (ench <= 0) return out;
        level += 1 + random.method_43048(ench / 4 + 1) + random.method_43048(ench / 4 + 1);
        float spread = (random.method_43057() + random.method_43057() - 1.0f) * 0.15f;
        level = Math.max(1, Math.round(level + level * spread));

        boolean book = stack.method_31574(class_1802.field_8529);
        List<class_1889> candidates = new ArrayList<>();
        for (class_6880<class_1887> e : (Iterable<class_6880<class_1887>>) possible::iterator) {
            class_1887 value = e.comp_349();
            if (!book && !value.isAcceptableItem(stack)) continue;
            for (int l = value.maxLevel(); l >= 1; l--) {
                if (level >= value.getMinPower(l) && level <= value.getMaxPower(l)) {
                    candidates.add(new class_1889(e, l));
                    break;
                }
            }
        }
        if (candidates.isEmpty()) return out;
        out.add(pickWeighted(random, candidates));
        while (random.method_43048(50) <= level) {
            class_1889 last = out.get(out.size() - 1);
            candidates.removeIf(c -> !class_1887.canBeCombined(last.field_9093, c.field_9093));
            if (candidates.isEmpty()) break;
            out.add(pickWeighted(random, candidates));
            level /= 2;
        }
        return out;
    }

    private static class_1889 pickWeighted(class_5819 random, List<class_1889> list) {
        int total = 0;
        for (class_1889 c : list) total += c.field_9093.comp_349().weight();
        int roll = random.method_43048(total);
        for (class_1889 c : list) {
            roll -= c.field_9093.comp_349().weight();
            if (roll < 0) return c;
        }
        return list.get(list.size() - 1);
    }
}
