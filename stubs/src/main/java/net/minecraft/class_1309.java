package net.minecraft;

/**
 * Stand-in for Minecraft's LivingEntity (class_1309): the supertype of players that the first-person held-item
 * renderer ({@link class_759}) takes for the entity holding the item.
 */
public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1937 world) {
        super(world);
    }
}
