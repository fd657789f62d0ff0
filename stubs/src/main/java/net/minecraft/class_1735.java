package net.minecraft;

/** Stand-in for Minecraft's Slot (class_1735): one index of an inventory, as a screen handler sees it. */
public class class_1735 {
    /** The inventory this slot reads and writes. */
    public final class_1263 field_7871;
    private final int index;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
    }

    /** The stack in this slot. */
    public class_1799 method_7677() { return field_7871.method_5438(index); }

    /** Puts a stack in the slot without notifying the handler. */
    public void method_53512(class_1799 stack) { field_7871.method_5447(index, stack); }

    /** Called when a player takes {@code stack} out of this slot. */
    public void method_7667(class_1657 player, class_1799 stack) { field_7871.method_5431(); }
}
