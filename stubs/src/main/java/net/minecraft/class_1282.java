package net.minecraft;

/** Stand-in for Minecraft's DamageSource (class_1282): a kind of damage and the entity that caused it. */
public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }

    @Override
    public String toString() {
        return attacker == null ? name : name + " by " + attacker.getClass().getSimpleName();
    }
}
