package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's ArmorStandEntity (class_1531): an entity that wears stacks in its equipment slots. */
public class class_1531 extends class_1297 {
    private final Map<class_1304, class_1799> equipment = new HashMap<>();

    public class_1531(class_1937 world, double x, double y, double z) {
        super(world);
        this.width = 0.5;
        this.height = 1.975;
        method_5814(x, y, z);
    }

    /** getEquippedStack: empty where nothing is worn. */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    /** equipStack */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /**
     * getPreferredEquipmentSlot: where the stack would be worn, read from its item's id (helmet/cap/skull/head
     * on the head, chestplate/tunic/elytra on the chest, leggings/pants on the legs, boots on the feet), else the
     * main hand.
     */
    public class_1304 method_32326(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        String path = id == null ? "" : id.method_12832();
        if (path.endsWith("_helmet") || path.endsWith("_cap") || path.endsWith("_skull") || path.endsWith("_head")
                || path.equals("turtle_helmet")) {
            return class_1304.field_6169;
        }
        if (path.endsWith("_chestplate") || path.endsWith("_tunic") || path.equals("elytra")) {
            return class_1304.field_6174;
        }
        if (path.endsWith("_leggings") || path.endsWith("_pants")) return class_1304.field_6172;
        if (path.endsWith("_boots")) return class_1304.field_6166;
        return class_1304.field_6173;
    }
}
