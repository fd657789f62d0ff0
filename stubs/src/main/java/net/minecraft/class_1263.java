package net.minecraft;

/** Stand-in for Minecraft's Inventory (class_1263): a container of stacks by slot. */
public interface class_1263 {
    /** size. */
    int method_5439();

    /** isEmpty. */
    boolean method_5442();

    /** getStack(slot). */
    class_1799 method_5438(int slot);

    /** removeStack(slot, amount): splits up to amount off the slot. */
    class_1799 method_5434(int slot, int amount);

    /** removeStack(slot): takes the whole slot. */
    class_1799 method_5441(int slot);

    /** setStack(slot, stack). */
    void method_5447(int slot, class_1799 stack);

    /** markDirty. */
    void method_5431();

    /** canPlayerUse. */
    boolean method_5443(class_1657 player);

    /** clear (Clearable in the game). */
    void method_5448();

    /** getMaxCountPerStack: 64 unless the container says otherwise. */
    default int method_5444() {
        return 64;
    }
}
