package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's Inventories (class_1262): list helpers and the "Items" NBT format, a list of stack
 * compounds each with its byte "Slot".
 */
public class class_1262 {
    private class_1262() {}

    /** splitStack(stacks, slot, amount): splits up to amount off a non-empty slot, else the empty stack. */
    public static class_1799 method_5430(List<class_1799> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).method_7960() && amount > 0
                ? stacks.get(slot).method_7971(amount)
                : class_1799.field_8037;
    }

    /** removeStack(stacks, slot): takes the whole slot, leaving it empty. */
    public static class_1799 method_5428(List<class_1799> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, class_1799.field_8037) : class_1799.field_8037;
    }

    /** writeNbt: the non-empty slots as nbt.Items = [{Slot: b, id, count, components}, ...]. */
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks,
                                         class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) i);
            list.add(stack.writeInto(lookup, entry));
        }
        nbt.method_10566("Items", list);
        return nbt;
    }

    /** readNbt: fills the slots named in nbt.Items; slots not named keep their stack. */
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 lookup) {
        class_2499 list = nbt.method_10554("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int slot = entry.method_10571("Slot") & 255;
            if (slot < stacks.size()) stacks.set(slot, class_1799.method_57360(lookup, entry).orElse(class_1799.field_8037));
        }
    }
}
