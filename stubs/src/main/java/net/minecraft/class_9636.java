package net.minecraft;

/** Stand-in for Minecraft's EnchantmentTags (class_9636): the enchantment tags the game uses. */
public interface class_9636 {
    /** {@code #minecraft:in_enchanting_table}: what the enchanting table may offer. */
    class_6862<class_1887> field_51547 = GameData.enchantmentTag("in_enchanting_table");
    /** {@code #minecraft:curse}: curses (kept by the grindstone). */
    class_6862<class_1887> field_51551 = GameData.enchantmentTag("curse");
}
