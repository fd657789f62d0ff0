package net.minecraft;

/**
 * Stand-in for Minecraft's FallingBlockEntity (class_1540): a block state falling under gravity. When it reaches a
 * block it sets its state in the air above it (the block's {@code method_10127} onLanding runs) or, if that place
 * is taken, drops its item (the block's {@code method_10129} onDestroyedOnLanding runs).
 */
public class class_1540 extends class_1297 {
    private final class_2680 state;
    private double velocityY;
    private float fallHurtAmount;
    private int fallHurtMax;
    /** blockEntityData: NBT given to the block entity of the landed block (null: none). */
    public class_2487 field_7194;

    public class_1540(class_1937 world, double x, double y, double z, class_2680 state) {
        super(world);
        this.width = 0.98;
        this.height = 0.98;
        method_5814(x, y, z);
        this.state = state;
    }

    /** spawnFromBlock: the block at {@code pos} becomes a falling entity (its place turns to air). */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(world, pos.method_10263() + 0.5, pos.method_10264(),
                pos.method_10260() + 0.5, state);
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        world.method_8649(entity);
        return entity;
    }

    /** setHurtEntities: damage per block fallen, and its maximum (kept; nothing living to hurt here). */
    public void method_6965(float fallHurtAmount, int fallHurtMax) {
        this.fallHurtAmount = fallHurtAmount;
        this.fallHurtMax = fallHurtMax;
    }

    @Override
    public void tick() {
        super.tick();
        velocityY = (velocityY - 0.04) * 0.98;
        double nextY = y + velocityY;
        int bx = method_31477(), bz = method_31479();
        class_2338 below = new class_2338(bx, (int) Math.floor(nextY), bz);
        if (nextY < -64) {
            method_31472();
        } else if (world.method_8320(below).method_26204() != class_2246.field_10124) {
            land(below.method_10084());
        } else {
            y = nextY;
        }
    }

    private void land(class_2338 pos) {
        method_31472();
        if (world.field_9236) return;
        class_2680 current = world.method_8320(pos);
        class_2248 block = state.method_26204();
        if (current.method_26204() == class_2246.field_10124) {
            world.method_8652(pos, state, 3);
            class_2586 be = world.method_8321(pos);
            if (field_7194 != null && be != null) be.method_58690(field_7194, world.method_30349());
            if (block instanceof class_2346 falling) falling.method_10127(world, pos, state, current, this);
        } else {
            class_2248.method_9577(world, pos, new class_1799(block.method_8389()));
            if (block instanceof class_2346 falling) falling.method_10129(world, pos, this);
        }
    }
}
