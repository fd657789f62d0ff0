package net.minecraft;

/** Stand-in for Minecraft's BlockHitResult (class_3965): a ray hit on a block face (or a miss). */
public class class_3965 extends class_239 {
    private final class_2350 side;
    private final class_2338 blockPos;
    private final boolean missed;

    /** A hit at {@code pos} on face {@code side} of the block at {@code blockPos}. */
    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) {
        this(pos, side, blockPos, false, insideBlock);
    }

    private class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean missed, boolean insideBlock) {
        super(pos);
        this.side = side;
        this.blockPos = blockPos;
        this.missed = missed;
    }

    /** getBlockPos */
    public class_2338 method_17777() {
        return blockPos;
    }

    /** getSide */
    public class_2350 method_17780() {
        return side;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.field_1332;
    }
}
