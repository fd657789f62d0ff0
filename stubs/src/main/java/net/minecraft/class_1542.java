package net.minecraft;

/** Stand-in for Minecraft's ItemEntity (class_1542): a stack lying in the world (no pickup, no motion here). */
public class class_1542 extends class_1297 {
    private class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        this.width = 0.25;
        this.height = 0.25;
        method_5814(x, y, z);
        this.stack = stack;
    }

    /** getStack */
    public class_1799 method_6983() {
        return stack;
    }

    /** setStack */
    public void method_6979(class_1799 stack) {
        this.stack = stack;
    }
}
