/*
 * Registers the vanilla item stack components this game knows, each with a codec to NBT and back,
 * so stacks keep their components when saved and read; the enchantment, potion and text codecs are
 * reduced forms.
 */
package net.minecraft;

import com.mojang.serialization.Codec;

/**
 * Stand-in for Minecraft's DataComponentTypes (class_9334): the vanilla item stack components the mod and the
 * stand-in use, registered under minecraft:&lt;name&gt;. Each has a codec to NBT (for the stack's NBT round trip)
 * except potion_contents, whose value class (class_1844) saves itself.
 */
public class class_9334 {
    private static <T> class_9331<T> register(String name, class_9331.class_9332<T> builder) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(name), builder.method_57880());
    }

    /**
     * Any numeric tag is read, with a long cut to int, and negatives pass, so damage can be
     * negative here, where the vanilla damage component accepts only non-negative values.
     */
    private static final Codec<Integer> INT = Codec.of(class_2497::new, nbt -> {
        if (nbt instanceof class_2514 n) return (int) n.longValue();
        throw new IllegalArgumentException("Not a number: " + nbt);
    });

    /** CUSTOM_DATA. */
    public static final class_9331<class_9279> field_49628 = register("custom_data",
            class_9331.<class_9279>method_57873().method_57881(class_9279.CODEC));

    /** DAMAGE. */
    public static final class_9331<Integer> field_49629 = register("damage",
            class_9331.<Integer>method_57873().method_57881(INT));

    /** CUSTOM_NAME. */
    public static final class_9331<class_2561> field_49631 = register("custom_name",
            class_9331.<class_2561>method_57873().method_57881(TextCodec.CODEC));

    /** MAP_ID. */
    public static final class_9331<class_9209> field_49646 = register("map_id",
            class_9331.<class_9209>method_57873()
                    .method_57881(Codec.of(m -> new class_2497(m.comp_2315()), nbt -> new class_9209(INT.decodeNbt(nbt)))));

    /** ENCHANTMENTS. */
    public static final class_9331<class_9304> field_49633 = register("enchantments",
            class_9331.<class_9304>method_57873().method_57881(EnchantmentsCodec.CODEC));

    /** STORED_ENCHANTMENTS (of an enchanted book). */
    public static final class_9331<class_9304> field_49643 = register("stored_enchantments",
            class_9331.<class_9304>method_57873().method_57881(EnchantmentsCodec.CODEC));

    /** POTION_CONTENTS (saved: the potion by id and the custom colour; extra effects are not saved). */
    public static final class_9331<class_1844> field_49651 = register("potion_contents",
            class_9331.<class_1844>method_57873().method_57881(PotionCodec.CODEC));

    /** Enchantments as {"minecraft:sharpness": level, ...}; ids are looked up in the world's enchantment registry. */
    static final class EnchantmentsCodec {
        static final Codec<class_9304> CODEC = Codec.of(EnchantmentsCodec::encode, EnchantmentsCodec::decode);

        private static class_2520 encode(class_9304 v) {
            class_2487 nbt = new class_2487();
            for (class_6880<class_1887> e : v.method_57534())
                e.method_40230().ifPresent(k -> nbt.method_10569(k.method_29177().toString(), v.getLevel(e)));
            return nbt;
        }

        private static class_9304 decode(class_2520 element) {
            java.util.Map<class_6880<class_1887>, Integer> levels = new java.util.LinkedHashMap<>();
            if (element instanceof class_2487 nbt) {
                class_2378<class_1887> reg = class_5455.INSTANCE.method_30530(class_7924.field_41265);
                for (String id : nbt.method_10541()) {
                    class_1887 ench = reg.method_10223(class_2960.method_60654(id));
                    // An id missing from the registry is skipped and the other enchantments are
                    // kept, where vanilla decoding reports an error.
                    if (ench != null) levels.put(reg.method_47983(ench), nbt.method_10550(id));
                }
            }
            return new class_9304(levels);
        }
    }

    /** Potion contents as {potion: "minecraft:swiftness", custom_color: int}. */
    static final class PotionCodec {
        static final Codec<class_1844> CODEC = Codec.of(PotionCodec::encode, PotionCodec::decode);
        private static class_2520 encode(class_1844 v) {
            class_2487 nbt = new class_2487();
            v.comp_2378().flatMap(class_6880::method_40230)
                    .ifPresent(k -> nbt.method_10582("potion", k.method_29177().toString()));
            v.comp_2379().ifPresent(c -> nbt.method_10569("custom_color", c));
            return nbt;
        }

        private static class_1844 decode(class_2520 element) {
            java.util.Optional<class_6880<class_1842>> potion = java.util.Optional.empty();
            java.util.Optional<Integer> color = java.util.Optional.empty();
            if (element instanceof class_2487 nbt) {
                class_1842 p = nbt.method_10545("potion")
                        ? class_7923.field_41179.method_10223(class_2960.method_60654(nbt.method_10558("potion"))) : null;
                if (p != null) potion = java.util.Optional.of(class_7923.field_41179.method_47983(p));
                if (nbt.method_10545("custom_color")) color = java.util.Optional.of(nbt.method_10550("custom_color"));
            }
            return new class_1844(potion, color, java.util.List.of());
        }
    }

    /** Text to NBT and back: {text|translate, with:[...], color, font, extra:[...]}. */
    static final class TextCodec {
        static final Codec<class_2561> CODEC = Codec.of(TextCodec::encode, TextCodec::decode);

        private static class_2520 encode(class_2561 text) {
            class_2487 nbt = new class_2487();
            if (text instanceof class_5250 m && m.translationKey() != null) {
                nbt.method_10582("translate", m.translationKey());
                class_2499 with = new class_2499();
                for (Object a : m.translationArgs())
                    with.add(a instanceof class_2561 t ? encode(t) : encode(class_2561.method_43470(String.valueOf(a))));
                if (!with.isEmpty()) nbt.method_10566("with", with);
            } else {
                nbt.method_10582("text", text instanceof class_5250 m ? m.ownString() : text.getString());
            }
            // Only the colour and font of the style survive the round trip; vanilla's text codec
            // also keeps bold, italic, click and hover events and the other style fields.
            class_2583 style = text.method_10866();
            if (style.method_10973() != null) nbt.method_10569("color", style.method_10973().method_27716());
            if (!style.equals(class_2583.field_24360) && !style.method_27708().equals(class_2583.field_24360.method_27708()))
                nbt.method_10582("font", style.method_27708().toString());
            class_2499 extra = new class_2499();
            for (class_2561 s : text.method_10855()) extra.add(encode(s));
            if (!extra.isEmpty()) nbt.method_10566("extra", extra);
            return nbt;
        }

        private static class_2561 decode(class_2520 element) {
            if (element instanceof class_2519 s) return class_2561.method_43470(s.value);
            if (!(element instanceof class_2487 nbt)) throw new IllegalArgumentException("Not a text: " + element);
            class_5250 t;
            if (nbt.method_10545("translate")) {
                class_2499 with = nbt.method_10554("with", 10);
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) args[i] = decode(with.get(i));
                t = class_2561.method_43469(nbt.method_10558("translate"), args);
            } else {
                t = class_2561.method_43470(nbt.method_10558("text"));
            }
            class_2583 style = class_2583.field_24360;
            if (nbt.method_10545("color")) style = style.method_27703(class_5251.method_27717(nbt.method_10550("color")));
            if (nbt.method_10545("font")) style = style.method_27704(class_2960.method_60654(nbt.method_10558("font")));
            t.method_10862(style);
            for (class_2520 e : nbt.method_10554("extra", 10)) t.method_10852(decode(e));
            return t;
        }
    }
}
