package net.minecraft;

/** Stand-in for Minecraft's StatusEffects (class_1294): the vanilla effects the potions use. */
public final class class_1294 {
    private class_1294() {}

    /**
     * Plain objects put in no registry, unlike the game, whose effects are registered registry
     * entries.
     */
    public static final class_1291 SPEED = new class_1291("speed", 0x33EBFF);
    public static final class_1291 SLOWNESS = new class_1291("slowness", 0x8BAFE0);
    public static final class_1291 STRENGTH = new class_1291("strength", 0xFFC700);
    public static final class_1291 INSTANT_HEALTH = new class_1291("instant_health", 0xF82423);
    public static final class_1291 JUMP_BOOST = new class_1291("jump_boost", 0xFDFF84);
    public static final class_1291 REGENERATION = new class_1291("regeneration", 0xCD5CAB);
    public static final class_1291 FIRE_RESISTANCE = new class_1291("fire_resistance", 0xFF9900);
    public static final class_1291 WATER_BREATHING = new class_1291("water_breathing", 0x98DAC0);
    public static final class_1291 INVISIBILITY = new class_1291("invisibility", 0xF6F6F6);
    public static final class_1291 NIGHT_VISION = new class_1291("night_vision", 0xC2FF66);
    public static final class_1291 WEAKNESS = new class_1291("weakness", 0x484D48);
    public static final class_1291 POISON = new class_1291("poison", 0x87A363);
}
