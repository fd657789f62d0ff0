package net.minecraft;

/**
 * Stand-in for Minecraft's AnvilScreenHandler (class_1706), headless: slot 0 the target, slot 1 the material, slot 2 the
 * result. {@link #method_24928()} works out the result and its level cost by the vanilla rules: repair with the item's
 * material (a quarter of the max durability per unit), combine two of the same item (durabilities added plus 12%,
 * enchantments merged), apply an enchanted book, rename; a cost of 40 or more is "too expensive" (no result) unless
 * the player is creative. Prior-work penalties are not kept.
 */
public class class_1706 extends class_1703 {
    private final class_1277 input = new class_1277(2);
    private final class_1277 output = new class_1277(1);
    private final class_1657 player;
    private String newItemName;
    private int levelCost;
    private int repairItemUsage;

    public class_1706(int syncId, class_1661 playerInventory) {
        super(syncId);
        this.player = playerInventory.field_7546;
        method_7621(new class_1735(input, 0, 27, 47));
        method_7621(new class_1735(input, 1, 76, 47));
        method_7621(new class_1735(output, 0, 134, 47) {
            @Override
            public void method_7667(class_1657 taker, class_1799 stack) { method_24923(taker, stack); }
        });
    }

    /** Sets the name typed in the anvil's field and recomputes the result. */
    public boolean method_7625(String name) {
        this.newItemName = name;
        method_24928();
        return true;
    }

    /** Level cost of the current result. */
    public int method_17369() { return levelCost; }

    private boolean creative() { return player != null && player.method_31549().field_7477; }

    /** Recomputes the result slot and the level cost from the two inputs and the name. */
    public void method_24928() {
        class_1799 target = input.method_5438(0);
        class_1799 material = input.method_5438(1);
        levelCost = 0;
        repairItemUsage = 0;
        output.method_5447(0, class_1799.field_8037);
        if (target.method_7960()) return;

        class_1799 result = target.method_7972();
        int cost = 0;
        int renameCost = 0;
        if (!material.method_7960()) {
            boolean book = material.method_31574(class_1802.field_8598)
                    && !class_1890.getEnchantments(material).method_57543();
            if (result.method_7963() && isRepairMaterial(target, material)) {
                int step = Math.min(result.method_7919(), result.method_7936() / 4);
                if (step <= 0) return;
                int used = 0;
                while (step > 0 && used < material.method_7947()) {
                    result.method_7974(result.method_7919() - step);
                    cost++;
                    step = Math.min(result.method_7919(), result.method_7936() / 4);
                    used++;
                }
                repairItemUsage = used;
            } else {
                if (!book && (!target.method_31574(material.method_7909()) || !result.method_7963())) return;
                if (result.method_7963() && !book) {
                    int left = target.method_7936() - target.method_7919();
                    int added = material.method_7936() - material.method_7919() + result.method_7936() * 12 / 100;
                    int damage = Math.max(0, result.method_7936() - (left + added));
                    if (damage < result.method_7919()) {
                        result.method_7974(damage);
                        cost += 2;
                    }
                }
                class_9304 merged = class_1890.getEnchantments(result);
                boolean anyValid = false, anyInvalid = false;
                for (var e : class_1890.getEnchantments(material).levels().entrySet()) {
                    class_6880<class_1887> ench = e.getKey();
                    int have = merged.getLevel(ench);
                    int level = have == e.getValue() ? have + 1 : Math.max(have, e.getValue());
                    boolean ok = ench.comp_349().isAcceptableItem(target) || creative();
                    for (class_6880<class_1887> other : merged.method_57534()) {
                        if (!other.equals(ench) && !class_1887.canBeCombined(other, ench)) { ok = false; cost++; }
                    }
                    if (!ok) { anyInvalid = true; continue; }
                    anyValid = true;
                    level = Math.min(level, ench.comp_349().maxLevel());
                    merged = merged.with(ench, level);
                    int unit = ench.comp_349().anvilCost();
                    if (book) unit = Math.max(1, unit / 2);
                    cost += unit * level;
                    if (target.method_7947() > 1) cost = 40;
                }
                if (anyInvalid && !anyValid) return;
                class_1890.set(result, merged);
            }
        }

        String current = target.method_57826(class_9334.field_49631) ? target.method_7964().getString() : null;
        if (newItemName == null || newItemName.isBlank()) {
            if (current != null) { renameCost = 1; result.method_57381(class_9334.field_49631); }
        } else if (!newItemName.equals(current)) {
            renameCost = 1;
            result.method_57379(class_9334.field_49631, class_2561.method_43470(newItemName));
        }
        cost += renameCost;
        if (cost <= 0) return;
        levelCost = cost;
        if (renameCost == cost && levelCost >= 40) levelCost = 39;
        if (levelCost >= 40 && !creative()) return;
        output.method_5447(0, result);
    }

    /** Takes the result: charges the levels (not in creative) and uses up the material. */
    protected void method_24923(class_1657 taker, class_1799 stack) {
        if (!taker.method_31549().field_7477) taker.method_7316(-levelCost);
        class_1799 material = input.method_5438(1);
        if (repairItemUsage > 0 && !material.method_7960() && material.method_7947() > repairItemUsage) {
            material.method_7934(repairItemUsage);
        } else {
            input.method_5447(1, class_1799.field_8037);
        }
        input.method_5447(0, class_1799.field_8037);
        output.method_5447(0, class_1799.field_8037);
        levelCost = 0;
    }

    /** Whether {@code material} repairs {@code target} (the vanilla repair material of its tier). */
    private static boolean isRepairMaterial(class_1799 target, class_1799 material) {
        String t = GameItems.path(target), m = GameItems.path(material);
        if (t.startsWith("wooden_") || t.equals("shield")) return m.endsWith("_planks");
        if (t.startsWith("stone_")) return m.equals("cobblestone") || m.equals("cobbled_deepslate") || m.equals("blackstone");
        if (t.startsWith("iron_") || t.startsWith("chainmail_")) return m.equals("iron_ingot");
        if (t.startsWith("golden_")) return m.equals("gold_ingot");
        if (t.startsWith("diamond_")) return m.equals("diamond");
        if (t.startsWith("netherite_")) return m.equals("netherite_ingot");
        if (t.startsWith("leather_")) return m.equals("leather");
        if (t.equals("turtle_helmet")) return m.equals("turtle_scute");
        if (t.equals("elytra")) return m.equals("phantom_membrane");
        return false;
    }
}
