package net.minecraft;

/** Stand-in for Minecraft's LootContextParameters (class_181): the loot context values the game uses. */
public final class class_181 {
    private class_181() {}

    /** Where the loot is rolled (a chest's centre). */
    public static final class_169<class_243> field_24424 = new class_169<>("origin");
}
