package net.minecraft;

/** Stand-in for Minecraft's DamageSources (class_8109): makes the damage sources an entity can cause. */
public class class_8109 {
    /** fallingAnvil: damage from an anvil that fell on someone. */
    public class_1282 method_48810(class_1297 attacker) {
        return new class_1282("fallingAnvil", attacker);
    }
}
