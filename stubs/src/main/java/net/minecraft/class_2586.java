package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's BlockEntity (class_2586): data attached to one block position. Its NBT round trip is
 * real: {@link #method_38244} asks the subclass to write ({@link #method_11007}), {@link #method_58690} asks it to
 * read ({@link #method_11014}). The world sets {@link #field_11863} and keeps the cached state up to date.
 */
public abstract class class_2586 {
    private final class_2591<?> type;
    /** The world holding this block entity (null until the world adds it). */
    @Nullable
    protected class_1937 field_11863;
    /** The position. */
    protected final class_2338 field_11867;
    private class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    /** getType */
    public class_2591<?> method_11017() {
        return type;
    }

    /** getWorld */
    @Nullable
    public class_1937 method_10997() {
        return field_11863;
    }

    /** setWorld (the world calls this when it adds the block entity). */
    public void method_31662(class_1937 world) {
        this.field_11863 = world;
    }

    /** getPos */
    public class_2338 method_11016() {
        return field_11867;
    }

    /** getCachedState: the block state at the position as last set by the world. */
    public class_2680 method_11010() {
        return cachedState;
    }

    /** setCachedState (the world calls this when the same block gets a new state). */
    public void method_31664(class_2680 state) {
        this.cachedState = state;
    }

    /** markDirty: the data changed and must be saved; the stand-in saves nothing, so nothing more to do. */
    public void method_5431() {
    }


    /** writeNbt: subclasses add their data. */
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
    }

    /** readNbt: subclasses read their data. */
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
    }

    /** createNbt: a new compound holding this block entity's data. */
    public final class_2487 method_38244(class_7225.class_7874 registryLookup) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registryLookup);
        return nbt;
    }

    /** read: loads the data from {@code nbt}. */
    public final void method_58690(class_2487 nbt, class_7225.class_7874 registryLookup) {
        method_11014(nbt, registryLookup);
    }

    /** toInitialChunkDataNbt: what the client gets when it first sees the block entity (nothing by default). */
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return new class_2487();
    }

    /** toUpdatePacket: the packet sent on {@code world.method_8413}, or null for none. */
    @Nullable
    public class_2596<class_2602> method_38235() {
        return null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + field_11867;
    }
}
