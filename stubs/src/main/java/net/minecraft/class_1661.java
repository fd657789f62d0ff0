package net.minecraft;

/**
 * Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots (0-8 the hotbar) and the offhand, slot 36
 * as an inventory. New stacks merge into matching stacks (main hand, offhand, then the main slots in order) before
 * taking empty main slots.
 */
public class class_1661 implements class_1263 {
    public static final int MAIN_SIZE = 36;
    /** The inventory slot index of the offhand. */
    public static final int OFFHAND_SLOT = MAIN_SIZE;

    /** main */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(MAIN_SIZE, class_1799.field_8037);
    /** offHand */
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    /** selectedSlot: the hotbar slot of the main hand. */
    public int field_7545;
    /** player */
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /** getMainHandStack */
    public class_1799 method_7391() {
        return field_7547.get(field_7545);
    }

    /**
     * insertStack: moves as much of {@code stack} as fits into this inventory (the stack shrinks). Returns whether
     * anything went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        mergeInto(field_7545, stack);
        mergeInto(OFFHAND_SLOT, stack);
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) mergeInto(i, stack);
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                int n = Math.min(stack.method_7947(), stack.method_7914());
                field_7547.set(i, stack.method_7971(n));
            }
        }
        return stack.method_7947() < before;
    }

    /** Adds part of {@code stack} to the slot when it holds the same item and components with room left. */
    private void mergeInto(int slot, class_1799 stack) {
        class_1799 there = method_5438(slot);
        if (stack.method_7960() || there.method_7960() || !class_1799.method_31577(there, stack)) return;
        int n = Math.min(stack.method_7947(), there.method_7914() - there.method_7947());
        if (n <= 0) return;
        there.method_7933(n);
        stack.method_7934(n);
    }

    /** offerOrDrop: inserts the stack and drops what does not fit at the player's feet. */
    public void method_7398(class_1799 stack) {
        method_7394(stack);
        if (!stack.method_7960()) field_7546.method_7328(stack, false);
    }

    @Override
    public int method_5439() {
        return MAIN_SIZE + 1;
    }

    @Override
    public boolean method_5442() {
        for (class_1799 s : field_7547) {
            if (!s.method_7960()) return false;
        }
        return field_7544.get(0).method_7960();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot == OFFHAND_SLOT ? field_7544.get(0) : field_7547.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 s = method_5438(slot);
        return s.method_7960() || amount <= 0 ? class_1799.field_8037 : s.method_7971(amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 s = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return s;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot == OFFHAND_SLOT) field_7544.set(0, stack);
        else field_7547.set(slot, stack);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return player == field_7546;
    }

    @Override
    public void method_5448() {
        for (int i = 0; i < method_5439(); i++) method_5447(i, class_1799.field_8037);
    }

    @Override
    public void method_5431() {
    }
}
