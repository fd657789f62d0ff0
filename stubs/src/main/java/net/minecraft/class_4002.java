package net.minecraft;

/** Stand-in for Minecraft's SpriteProvider (class_4002): the sprites of one particle type. */
public interface class_4002 {
    /** a random sprite */
    class_1058 method_18139(class_5819 random);
}
