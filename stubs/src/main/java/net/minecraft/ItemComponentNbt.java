package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in helper for the component part of Minecraft's ItemStack codec (class_1799): writes a stack's components as
 * {"namespace:path": value} by their DATA_COMPONENT_TYPE id and reads them back, each value through (in order) a
 * converter registered here with {@link #register} (built in: potion contents, by potion id), the component
 * type's own codec, or as a plain String/Integer/Boolean (e.g. tactile:learned_glyphs). A component nothing can
 * convert is not saved.
 */
public final class ItemComponentNbt {
    private ItemComponentNbt() {}

    /** Turns a component value into NBT. */
    public interface Writer<T> {
        class_2520 write(T value, class_7225.class_7874 lookup);
    }

    /** Turns NBT back into a component value (null when unreadable). */
    public interface Reader<T> {
        T read(class_2520 nbt, class_7225.class_7874 lookup);
    }

    private record Converter<T>(Writer<T> writer, Reader<T> reader) {}

    private static final Map<class_9331<?>, Converter<?>> CONVERTERS = new HashMap<>();

    /** Registers how one component type is written and read (for value types owned by other game rules). */
    public static <T> void register(class_9331<T> type, Writer<T> writer, Reader<T> reader) {
        CONVERTERS.put(type, new Converter<>(writer, reader));
    }

    static {
        // potion_contents: {potion: "<id>", custom_color: int}; the potion by its registry id.
        register(class_9334.field_49651, (contents, lookup) -> {
            class_2487 nbt = new class_2487();
            contents.comp_2378().flatMap(class_6880::method_40230)
                    .ifPresent(k -> nbt.method_10582("potion", k.method_29177().toString()));
            contents.comp_2379().ifPresent(c -> nbt.method_10569("custom_color", c));
            return nbt;
        }, (element, lookup) -> {
            if (!(element instanceof class_2487 nbt)) return null;
            java.util.Optional<class_6880<class_1842>> potion = java.util.Optional.empty();
            if (nbt.method_10573("potion", 8)) {
                class_1842 p = class_7923.field_41179.method_10223(class_2960.method_60654(nbt.method_10558("potion")));
                if (p != null) potion = java.util.Optional.of(class_7923.field_41179.method_47983(p));
            }
            java.util.Optional<Integer> color = nbt.method_10573("custom_color", 3)
                    ? java.util.Optional.of(nbt.method_10550("custom_color")) : java.util.Optional.empty();
            return new class_1844(potion, color, java.util.List.of());
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static class_2487 write(Map<class_9331<?>, Object> components, class_7225.class_7874 lookup) {
        class_2487 out = new class_2487();
        for (Map.Entry<class_9331<?>, Object> e : components.entrySet()) {
            class_2960 id = class_7923.field_49658.method_10221((class_9331) e.getKey());
            if (id == null) continue;
            String key = id.toString();
            Object value = e.getValue();
            Converter conv = CONVERTERS.get(e.getKey());
            com.mojang.serialization.Codec codec = e.getKey().codec();
            if (conv != null) {
                class_2520 nbt = conv.writer().write(value, lookup);
                if (nbt != null) out.method_10566(key, nbt);
            } else if (codec != null) {
                out.method_10566(key, codec.encodeNbt(value));
            } else if (value instanceof String s) {
                out.method_10582(key, s);
            } else if (value instanceof Integer i) {
                out.method_10569(key, i);
            } else if (value instanceof Boolean b) {
                out.method_10556(key, b);
            }
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Map<class_9331<?>, Object> read(class_2487 nbt, class_7225.class_7874 lookup) {
        Map<class_9331<?>, Object> out = new LinkedHashMap<>();
        for (String key : nbt.method_10541()) {
            class_9331<?> type = class_7923.field_49658.method_10223(class_2960.method_60654(key));
            if (type == null) continue;
            Object value;
            Converter conv = CONVERTERS.get(type);
            com.mojang.serialization.Codec codec = type.codec();
            if (conv != null) value = conv.reader().read(nbt.method_10580(key), lookup);
            else if (codec != null) value = codec.decodeNbt(nbt.method_10580(key));
            else if (nbt.method_10573(key, 8)) value = nbt.method_10558(key);
            else if (nbt.method_10573(key, 3)) value = nbt.method_10550(key);
            else if (nbt.method_10573(key, 1)) value = nbt.method_10577(key);
            else value = null;
            if (value != null) out.put(type, value);
        }
        return out;
    }
}
