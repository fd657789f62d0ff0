/*
 * Registers a fixed set of potions in the potion registry when the class loads, each with a base
 * name and its effects (durations in ticks). Unlike Minecraft, which also registers harming,
 * turtle master, slow falling, luck and more long and strong variants, only the potions listed
 * here exist.
 */
package net.minecraft;

/** Stand-in for Minecraft's Potions (class_1847): the vanilla potions, registered under {@code minecraft:<name>}. */
public final class class_1847 {
    private class_1847() {}

    private static class_6880<class_1842> register(String name, String baseName, class_1293... effects) {
        return class_2378.method_47984(class_7923.field_41179, class_2960.method_60655("minecraft", name),
                new class_1842(baseName, effects));
    }

    private static class_1293 fx(class_1291 effect, int ticks, int amplifier) { return new class_1293(effect, ticks, amplifier); }

    public static final class_6880<class_1842> field_8991 = register("water", "water");
    public static final class_6880<class_1842> MUNDANE = register("mundane", "mundane");
    public static final class_6880<class_1842> THICK = register("thick", "thick");
    public static final class_6880<class_1842> AWKWARD = register("awkward", "awkward");
    public static final class_6880<class_1842> NIGHT_VISION = register("night_vision", "night_vision", fx(class_1294.NIGHT_VISION, 3600, 0));
    public static final class_6880<class_1842> LONG_NIGHT_VISION = register("long_night_vision", "night_vision", fx(class_1294.NIGHT_VISION, 9600, 0));
    public static final class_6880<class_1842> INVISIBILITY = register("invisibility", "invisibility", fx(class_1294.INVISIBILITY, 3600, 0));
    public static final class_6880<class_1842> LEAPING = register("leaping", "leaping", fx(class_1294.JUMP_BOOST, 3600, 0));
    public static final class_6880<class_1842> FIRE_RESISTANCE = register("fire_resistance", "fire_resistance", fx(class_1294.FIRE_RESISTANCE, 3600, 0));
    public static final class_6880<class_1842> LONG_FIRE_RESISTANCE = register("long_fire_resistance", "fire_resistance", fx(class_1294.FIRE_RESISTANCE, 9600, 0));
    public static final class_6880<class_1842> SWIFTNESS = register("swiftness", "swiftness", fx(class_1294.SPEED, 3600, 0));
    public static final class_6880<class_1842> LONG_SWIFTNESS = register("long_swiftness", "swiftness", fx(class_1294.SPEED, 9600, 0));
    public static final class_6880<class_1842> STRONG_SWIFTNESS = register("strong_swiftness", "swiftness", fx(class_1294.SPEED, 1800, 1));
    public static final class_6880<class_1842> SLOWNESS = register("slowness", "slowness", fx(class_1294.SLOWNESS, 1800, 0));
    public static final class_6880<class_1842> WATER_BREATHING = register("water_breathing", "water_breathing", fx(class_1294.WATER_BREATHING, 3600, 0));
    public static final class_6880<class_1842> HEALING = register("healing", "healing", fx(class_1294.INSTANT_HEALTH, 1, 0));
    public static final class_6880<class_1842> STRONG_HEALING = register("strong_healing", "healing", fx(class_1294.INSTANT_HEALTH, 1, 1));
    public static final class_6880<class_1842> POISON = register("poison", "poison", fx(class_1294.POISON, 900, 0));
    public static final class_6880<class_1842> LONG_POISON = register("long_poison", "poison", fx(class_1294.POISON, 1800, 0));
    public static final class_6880<class_1842> STRONG_POISON = register("strong_poison", "poison", fx(class_1294.POISON, 432, 1));
    public static final class_6880<class_1842> REGENERATION = register("regeneration", "regeneration", fx(class_1294.REGENERATION, 900, 0));
    public static final class_6880<class_1842> LONG_REGENERATION = register("long_regeneration", "regeneration", fx(class_1294.REGENERATION, 1800, 0));
    public static final class_6880<class_1842> STRONG_REGENERATION = register("strong_regeneration", "regeneration", fx(class_1294.REGENERATION, 450, 1));
    public static final class_6880<class_1842> STRENGTH = register("strength", "strength", fx(class_1294.STRENGTH, 3600, 0));
    public static final class_6880<class_1842> LONG_STRENGTH = register("long_strength", "strength", fx(class_1294.STRENGTH, 9600, 0));
    public static final class_6880<class_1842> STRONG_STRENGTH = register("strong_strength", "strength", fx(class_1294.STRENGTH, 1800, 1));
    public static final class_6880<class_1842> WEAKNESS = register("weakness", "weakness", fx(class_1294.WEAKNESS, 1800, 0));
}
