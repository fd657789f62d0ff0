package net.minecraft;

import standin.Game;

/**
 * Stand-in for Minecraft's ExperienceOrbEntity (class_1303): an orb worth some experience points. A player of its
 * world within {@link #PICKUP_RANGE} blocks takes it on the orb's next tick (the game's orbs fly to such a player).
 */
public class class_1303 extends class_1297 {
    static final double PICKUP_RANGE = 8.0;
    /** Orb sizes, largest first: an amount is split into orbs of these values. */
    private static final int[] SIZES = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};

    private final int amount;

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        super(world);
        this.width = 0.5;
        this.height = 0.5;
        method_5814(x, y, z);
        this.amount = amount;
    }

    /** spawn: {@code amount} points as orbs at {@code pos}, each orb the largest size that still fits. */
    public static void method_31493(class_3218 world, class_243 pos, int amount) {
        while (amount > 0) {
            int size = 1;
            for (int s : SIZES) {
                if (amount >= s) {
                    size = s;
                    break;
                }
            }
            amount -= size;
            world.method_8649(new class_1303(world, pos.field_1352, pos.field_1351, pos.field_1350, size));
        }
    }

    /** getExperienceAmount */
    public int method_5919() {
        return amount;
    }

    @Override
    public void tick() {
        super.tick();
        if (world.field_9236) return;
        class_1657 player = world.method_18459(x, y, z, PICKUP_RANGE, false);
        if (player == null) return;
        player.method_7255(amount);
        Game.event("xp orb " + amount + " taken by the player");
        method_31472();
    }
}
