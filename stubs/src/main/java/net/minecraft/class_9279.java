package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's NbtComponent (custom_data) (class_9279): an immutable NBT compound kept on a stack. */
public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) { this.nbt = nbt; }

    /** The codec of the custom_data component: the compound itself. */
    static final com.mojang.serialization.Codec<class_9279> CODEC = com.mojang.serialization.Codec.of(
            c -> c.nbt.method_10553(),
            n -> n instanceof class_2487 c ? new class_9279(c.method_10553()) : new class_9279(new class_2487()));

    /**
     * apply(type, stack, modifier): edits a copy of the stack's custom data and stores it back; empty data removes
     * the component.
     */
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> modifier) {
        class_9279 current = stack.method_57824(type);
        class_2487 copy = current != null ? current.nbt.method_10553() : new class_2487();
        modifier.accept(copy);
        if (copy.method_10541().isEmpty()) stack.method_57381(type);
        else stack.method_57379(type, new class_9279(copy));
    }

    /** copyNbt. */
    public class_2487 method_57461() { return nbt.method_10553(); }

    /** contains(key). */
    public boolean method_57450(String key) { return nbt.method_10545(key); }

    @Override public boolean equals(Object o) { return o instanceof class_9279 c && c.nbt.equals(nbt); }
    @Override public int hashCode() { return nbt.hashCode(); }
    @Override public String toString() { return nbt.toString(); }
}
