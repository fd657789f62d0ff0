package net.minecraft;

/** Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect with a duration (ticks, -1 infinite) and an amplifier. */
public class class_1293 {
    final class_1291 effect;
    final int duration;
    final int amplifier;

    public class_1293(class_1291 effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** Translation key of the effect. */
    public String method_5586() { return effect.method_5567(); }

    public int method_5578() { return amplifier; }

    /** Whether the (finite) duration is below {@code ticks}. */
    public boolean method_48557(int ticks) { return duration != -1 && duration < ticks; }

    @Override
    public String toString() { return effect + " x" + (amplifier + 1) + ", Duration: " + duration; }
}
