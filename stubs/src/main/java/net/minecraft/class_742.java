package net.minecraft;

/**
 * Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): the client's players, as the first-person
 * held-item renderer ({@link class_759}) takes them.
 */
public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world) {
        super(world);
    }
}
