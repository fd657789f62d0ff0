package net.minecraft;

/** Stand-in for Minecraft's EnderChestInventory (class_1730): a player's own 27 ender chest slots. */
public class class_1730 implements class_1263 {
    public static final int SIZE = 27;

    private final class_2371<class_1799> stacks = class_2371.method_10213(SIZE, class_1799.field_8037);

    @Override
    public int method_5439() {
        return SIZE;
    }

    @Override
    public boolean method_5442() {
        for (class_1799 s : stacks) {
            if (!s.method_7960()) return false;
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return stacks.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 s = stacks.get(slot);
        return s.method_7960() || amount <= 0 ? class_1799.field_8037 : s.method_7971(amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 s = stacks.get(slot);
        stacks.set(slot, class_1799.field_8037);
        return s;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
    }

    /**
     * Always true; Minecraft's version refuses a player the open ender chest rejects.
     */
    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        for (int i = 0; i < SIZE; i++) stacks.set(i, class_1799.field_8037);
    }

    /**
     * Empty here; Minecraft's notifies change listeners.
     */
    @Override
    public void method_5431() {
    }
}
