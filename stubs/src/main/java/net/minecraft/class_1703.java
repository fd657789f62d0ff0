package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ScreenHandler (class_1703): a list of slots over inventories, driven headless. */
public abstract class class_1703 {
    private final List<class_1735> slots = new ArrayList<>();

    protected class_1703(int syncId) {}

    protected class_1735 method_7621(class_1735 slot) {
        slots.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) { return slots.get(index); }

    /** Called when one of the handler's inventories changed. */
    public void method_7609(class_1263 inventory) {}

    /** Comparator output of an inventory: 0 when empty, else 1 + 14 × the mean fill of its slots. */
    public static int method_7618(class_1263 inventory) {
        if (inventory == null || inventory.method_5439() == 0) return 0;
        float fill = 0f;
        boolean any = false;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 s = inventory.method_5438(i);
            if (s.method_7960()) continue;
            fill += s.method_7947() / (float) s.method_7914();
            any = true;
        }
        fill /= inventory.method_5439();
        return (int) Math.floor(fill * 14f) + (any ? 1 : 0);
    }
}
