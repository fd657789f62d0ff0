package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Stand-in for Minecraft's ItemStack (class_1799): an item, a count and the components set on it (damage, custom
 * name, custom data, map id, potion contents, enchantments, the mod's own ...), with split/copy, equality and an
 * NBT round trip {id, count, components}: each component by its DATA_COMPONENT_TYPE id, through its type's codec
 * (a component type without a codec is not saved).
 */
public final class class_1799 {
    /** EMPTY: the one empty stack; its mutators do nothing. */
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    /**
     * PACKET_CODEC for optional stacks (empty allowed): the stack goes as its NBT compound, registry objects by id.
     */
    public static final class_9139<class_9129, class_1799> field_49268 = class_9139.of(
            (buf, stack) -> buf.writeNbt((class_2487) stack.method_57375(buf.method_56349())),
            buf -> method_57359(buf.method_56349(), buf.readNbt()));

    private final class_1792 item;
    private int count;
    /** The components set on this stack, apart from the item's defaults. */
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    // -- item and count ---------------------------------------------------------------------------

    /** isEmpty. */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getItem: air when empty. */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** isOf(item). */
    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    /** isIn(tag): whether the item carries the tag. */
    public boolean method_31573(class_6862<class_1792> tag) {
        return class_1802.tagsOf(method_7909()).contains(tag);
    }

    /** getCount: 0 when empty. */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount. */
    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    /** increment. */
    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    /** decrement. */
    public void method_7934(int amount) {
        method_7933(-amount);
    }

    /** getMaxCount: the item's max stack size. */
    public int method_7914() {
        return method_7909().maxCount();
    }

    /** copy: the same item, count and components. */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** copyWithCount. */
    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.method_7939(count);
        return copy;
    }

    /** split(amount): takes up to amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 part = method_46651(taken);
        method_7934(taken);
        return part;
    }

    /** copyAndEmpty: the whole stack as a copy; this one becomes empty. */
    public class_1799 method_51164() {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        method_7939(0);
        return copy;
    }

    // -- components -------------------------------------------------------------------------------

    /** get(type): the value set on the stack, else the item's default, else null. */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        if (method_7960()) return null;
        Object value = components.containsKey(type) ? components.get(type) : item.defaultComponent(type);
        return (T) value;
    }

    /** getOrDefault(type, fallback). */
    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }

    /** contains(type). */
    public boolean method_57826(class_9331<?> type) {
        return method_57824(type) != null;
    }

    /** set(type, value): returns the previous value; null removes. A value equal to the item's default is dropped. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (this == field_8037) return null;
        T previous = (T) method_57824(type);
        if (value == null || Objects.equals(value, item.defaultComponent(type))) components.remove(type);
        else components.put(type, value);
        return previous;
    }

    /** remove(type): returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        if (this == field_8037) return null;
        T previous = (T) method_57824(type);
        components.remove(type);
        return previous;
    }

    // -- damage -----------------------------------------------------------------------------------

    /** isDamageable: the item has a max damage. */
    public boolean method_7963() {
        return !method_7960() && item.maxDamage() > 0;
    }

    /** getDamage: the damage component, 0 when unset. */
    public int method_7919() {
        Integer damage = method_57824(class_9334.field_49629);
        return damage == null ? 0 : damage;
    }

    /** setDamage, clamped to [0, max damage]. */
    public void method_7974(int damage) {
        method_57379(class_9334.field_49629, Math.max(0, Math.min(damage, method_7936())));
    }

    /** getMaxDamage. */
    public int method_7936() {
        return method_7960() ? 0 : item.maxDamage();
    }

    /**
     * damage(amount, player, slot): on the server only, and not for a creative player; unbreaking may cancel
     * points; at max damage the stack loses one item and the break is recorded.
     */
    public void method_7970(int amount, class_1657 player, class_1304 slot) {
        if (!method_7963() || player == null) return;
        if (!(player.method_37908() instanceof class_3218 world)) return;
        if (player.method_7337()) return;
        if (amount > 0) {
            amount = afterUnbreaking(world, amount);
            if (amount <= 0) return;
        }
        int damage = method_7919() + amount;
        method_7974(damage);
        if (damage >= method_7936()) {
            class_1792 broken = item;
            method_7934(1);
            standin.Game.event("item break " + broken + " (" + slot + ")");
        }
    }

    /** Unbreaking (vanilla rule for tools): each point is kept with chance 1/(level+1). */
    private int afterUnbreaking(class_3218 world, int amount) {
        var enchantments = class_1890.method_57532(this);
        int level = 0;
        for (class_6880<class_1887> e : enchantments.method_57534()) {
            boolean unbreaking = e.method_40230()
                    .map(k -> k.method_29177().toString().equals("minecraft:unbreaking")).orElse(false);
            if (unbreaking) level = enchantments.getLevel(e);
        }
        if (level <= 0) return amount;
        int kept = 0;
        for (int i = 0; i < amount; i++) if (world.method_8409().method_43048(level + 1) == 0) kept++;
        return kept;
    }

    // -- enchantments, name, tooltip --------------------------------------------------------------

    /** isEnchantable: the item allows it and the stack has no enchantments yet. */
    public boolean method_7923() {
        return !method_7960() && item.isEnchantable(this) && class_1890.method_57532(this).method_57543();
    }

    /** addEnchantment(enchantment, level): stored enchantments on an enchanted book, else enchantments. */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        class_1890.addEnchantment(this, enchantment, level);
    }

    /** getName: the custom name, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7864(this);
    }

    /** getTooltip: the name, then one line per enchantment (stored ones for an enchanted book) with its level. */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        if (method_7960()) return lines;
        var enchantments = class_1890.getEnchantments(this);
        for (class_6880<class_1887> e : enchantments.method_57534()) {
            lines.add(class_1887.method_8179(e, enchantments.getLevel(e)));
        }
        return lines;
    }

    // -- equality ---------------------------------------------------------------------------------

    /** areItemsAndComponentsEqual: same item and same components (counts may differ). */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.item == b.item && a.components.equals(b.components);
    }

    /** areEqual: same item, count and components. */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    // -- NBT --------------------------------------------------------------------------------------

    /** encode(lookup): {id, count, components}; an empty stack cannot be encoded. */
    public class_2520 method_57358(class_7225.class_7874 lookup) {
        if (method_7960()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return writeInto(lookup, new class_2487());
    }

    /** encodeAllowEmpty(lookup): an empty compound for the empty stack. */
    public class_2520 method_57375(class_7225.class_7874 lookup) {
        return method_7960() ? new class_2487() : writeInto(lookup, new class_2487());
    }

    /** Writes id, count and the set components into nbt (Inventories adds its "Slot" the same way). */
    class_2487 writeInto(class_7225.class_7874 lookup, class_2487 nbt) {
        nbt.method_10582("id", String.valueOf(class_7923.field_41178.method_10221(item)));
        nbt.method_10569("count", count);
        class_2487 comps = new class_2487();
        components.forEach((type, value) -> writeComponent(comps, type, value));
        if (!comps.method_10541().isEmpty()) nbt.method_10566("components", comps);
        return nbt;
    }

    /** fromNbt(lookup, nbt): the stack, or empty Optional when the id is missing or unknown. */
    public static Optional<class_1799> method_57360(class_7225.class_7874 lookup, class_2520 element) {
        if (!(element instanceof class_2487 nbt) || !nbt.method_10573("id", 8)) return Optional.empty();
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(nbt.method_10558("id")));
        if (item == null || item == class_1802.field_8162) return Optional.empty();
        int count = nbt.method_10545("count") ? nbt.method_10550("count") : 1;
        class_1799 stack = new class_1799(item, count);
        class_2487 comps = nbt.method_10562("components");
        for (String key : comps.method_10541()) {
            class_9331<?> type = class_7923.field_49658.method_10223(class_2960.method_60654(key));
            if (type != null && type.codec() != null) stack.putRaw(type, type.codec().decodeNbt(comps.method_10580(key)));
        }
        return Optional.of(stack);
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeComponent(class_2487 comps, class_9331<T> type, Object value) {
        class_2960 id = class_7923.field_49658.method_10221(type);
        if (id != null && type.codec() != null) comps.method_10566(id.toString(), type.codec().encodeNbt((T) value));
    }

    /** fromNbtOrEmpty(lookup, nbt): the empty stack for an empty or unreadable compound. */
    public static class_1799 method_57359(class_7225.class_7874 lookup, class_2487 nbt) {
        return nbt.method_10541().isEmpty() ? field_8037 : method_57360(lookup, nbt).orElse(field_8037);
    }

    private void putRaw(class_9331<?> type, Object value) {
        if (value != null && !Objects.equals(value, item.defaultComponent(type))) components.put(type, value);
    }

    @Override
    public String toString() {
        return method_7960() ? "0 minecraft:air" : count + " " + item + (components.isEmpty() ? "" : " " + components.values());
    }
}
