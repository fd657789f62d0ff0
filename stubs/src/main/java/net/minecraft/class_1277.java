package net.minecraft;

/** Stand-in for Minecraft's SimpleInventory (class_1277): a fixed number of stacks, used by the headless screen handlers. */
public class class_1277 implements class_1263 {
    private final class_1799[] stacks;

    public class_1277(int size) {
        this.stacks = new class_1799[size];
        java.util.Arrays.fill(stacks, class_1799.field_8037);
    }

    public int method_5439() { return stacks.length; }

    public boolean method_5442() {
        for (class_1799 s : stacks) if (!s.method_7960()) return false;
        return true;
    }

    /**
     * No range check: a slot outside the array throws here, while the game's SimpleInventory gives
     * the empty stack.
     */
    public class_1799 method_5438(int slot) { return stacks[slot]; }

    public class_1799 method_5434(int slot, int amount) {
        class_1799 out = stacks[slot].method_7971(amount);
        if (stacks[slot].method_7960()) stacks[slot] = class_1799.field_8037;
        return out;
    }

    public class_1799 method_5441(int slot) {
        class_1799 out = stacks[slot];
        stacks[slot] = class_1799.field_8037;
        return out;
    }

    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }

    public void method_5431() {}

    public boolean method_5443(class_1657 player) { return true; }

    public void method_5448() { java.util.Arrays.fill(stacks, class_1799.field_8037); }
}
