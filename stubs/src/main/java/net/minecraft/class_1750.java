package net.minecraft;

/**
 * Stand-in for Minecraft's ItemPlacementContext (class_1750): a player placing a block item against a block
 * face. The player's horizontal facing is given by the caller (the launcher's {@code place ... [facing]}).
 */
public class class_1750 {
    private final class_1937 world;
    private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_3965 hit;
    private final class_2350 playerFacing;

    public class_1750(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit,
            class_2350 playerFacing) {
        this.world = world;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
        this.playerFacing = playerFacing;
    }

    /** getHorizontalPlayerFacing */
    public class_2350 method_8042() {
        return playerFacing;
    }

    /** getBlockPos: where the block goes, next to the clicked face. */
    public class_2338 method_8037() {
        return hit.method_17777().method_10093(hit.method_17780());
    }

    /** getWorld */
    public class_1937 method_8045() {
        return world;
    }

    /** getPlayer */
    public class_1657 method_8036() {
        return player;
    }

    /** getStack */
    public class_1799 method_8041() {
        return stack;
    }

}
