package net.minecraft;

/**
 * Stand-in for Minecraft's ItemPlacementContext (class_1750): a player placing a block; the mod reads only the
 * player's horizontal facing, given by the caller (the launcher's {@code place ... [facing]}).
 */
public class class_1750 {
    private final class_2350 playerFacing;

    public class_1750(class_2350 playerFacing) {
        this.playerFacing = playerFacing;
    }

    /** getHorizontalPlayerFacing */
    public class_2350 method_8042() {
        return playerFacing;
    }
}
