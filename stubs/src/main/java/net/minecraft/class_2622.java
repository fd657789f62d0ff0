package net.minecraft;

/**
 * Stand-in for Minecraft's BlockEntityUpdateS2CPacket (class_2622): the NBT a block entity's client copy reads,
 * taken when the packet is made.
 */
public class class_2622 implements class_2596<class_2602> {
    private final class_2487 nbt;

    private class_2622(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** create: the block entity's {@code method_16887} NBT, read with its world's registries. */
    public static class_2622 method_38585(class_2586 blockEntity) {
        class_1937 world = blockEntity.method_10997();
        if (world == null) {
            throw new IllegalStateException("Block entity has no world: " + blockEntity);
        }
        return new class_2622(blockEntity.method_16887(world.method_30349()));
    }

    /** getNbt */
    public class_2487 method_11290() {
        return nbt;
    }
}
