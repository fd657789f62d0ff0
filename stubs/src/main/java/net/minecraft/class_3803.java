package net.minecraft;

/**
 * Stand-in for Minecraft's GrindstoneScreenHandler (class_3803), headless: slots 0 and 1 are inputs, slot 2 the result.
 * With one input, the result is that input with every non-curse enchantment removed (the Meule feeds one; two inputs
 * give nothing here). Taking the result at a world position drops the XP of the removed enchantments as orbs and plays
 * world event 1042.
 */
public class class_3803 extends class_1703 {
    private final class_1277 input = new class_1277(2);
    private final class_1277 result = new class_1277(1);
    private final class_3914 context;

    public class_3803(int syncId, class_1661 playerInventory, class_3914 context) {
        super(syncId);
        this.context = context;
        method_7621(new class_1735(input, 0, 49, 19));
        method_7621(new class_1735(input, 1, 49, 40));
        method_7621(new class_1735(result, 0, 129, 34) {
            @Override
            public void method_7667(class_1657 player, class_1799 stack) {
                context.run((world, pos) -> {
                    if (world instanceof class_3218 server) {
                        int xp = experience(world, input.method_5438(0)) + experience(world, input.method_5438(1));
                        if (xp > 0) class_1303.method_31493(server, class_243.method_24953(pos), xp);
                    }
                    world.method_20290(1042, pos, 0);
                });
                input.method_5447(0, class_1799.field_8037);
                input.method_5447(1, class_1799.field_8037);
            }
        });
    }

    @Override
    public void method_7609(class_1263 inventory) {
        super.method_7609(inventory);
        if (inventory == input) updateResult();
    }

    private void updateResult() {
        result.method_5447(0, computeResult());
    }

    /** The one input with its non-curse enchantments removed; empty without input or enchantments. */
    private class_1799 computeResult() {
        class_1799 a = input.method_5438(0), b = input.method_5438(1);
        if (a.method_7960() == b.method_7960()) return class_1799.field_8037;
        class_1799 only = a.method_7960() ? b : a;
        if (class_1890.getEnchantments(only).method_57543()) return class_1799.field_8037;
        class_1799 stack = only.method_7972();
        class_9304 kept = class_9304.EMPTY;
        for (var e : class_1890.getEnchantments(stack).levels().entrySet())
            if (e.getKey().method_40220(class_9636.field_51551)) kept = kept.with(e.getKey(), e.getValue());
        class_1890.set(stack, kept);
        return stack;
    }

    /** XP of the removed enchantments: half their summed minimum power, plus a random part of it. */
    private static int experience(class_1937 world, class_1799 stack) {
        int power = 0;
        for (var e : class_1890.getEnchantments(stack).levels().entrySet())
            if (!e.getKey().method_40220(class_9636.field_51551)) power += e.getKey().comp_349().getMinPower(e.getValue());
        if (power <= 0) return 0;
        int half = (int) Math.ceil(power / 2.0);
        return half + world.method_8409().method_43048(half);
    }
}
