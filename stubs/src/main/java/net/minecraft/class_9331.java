package net.minecraft;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's ComponentType (data component) (class_9331): the key of one item stack component,
 * with the codec that saves its value (to NBT). Stacks travel as NBT in the stand-in, so no packet codec is kept.
 */
public class class_9331<T> {
    @Nullable private final Codec<T> codec;

    private class_9331(@Nullable Codec<T> codec) {
        this.codec = codec;
    }

    /** builder(). */
    public static <T> class_9332<T> method_57873() { return new class_9332<>(); }

    /** The codec that saves the value; null for a component that is not saved. */
    @Nullable public Codec<T> codec() { return codec; }

    @Override public String toString() {
        class_2960 id = class_7923.field_49658.method_10221(this);
        return id != null ? id.toString() : "<unregistered component>";
    }

    /** Stand-in for ComponentType.Builder (class_9331.class_9332). */
    public static class class_9332<T> {
        private Codec<T> codec;

        /** codec(c). */
        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** packetCodec(c): not kept (see above). */
        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
            return this;
        }

        /** build(). */
        public class_9331<T> method_57880() { return new class_9331<>(codec); }
    }
}
