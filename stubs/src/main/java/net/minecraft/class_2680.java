package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Stand-in for Minecraft's BlockState (class_2680): a block with one value for each of its properties. States are
 * canonical (made once by the block's state manager), so {@code ==} compares them. Besides the getters it carries
 * PUBLIC forwarders of the block's protected hooks, under the same names, for the world and the launcher.
 */
public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock */
    public class_2248 method_26204() {
        return block;
    }

    /** isOf */
    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    /** contains: whether this state has the property. */
    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    /** get: the property's value; fails when the state does not have it. */
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return property.getType().cast(v);
    }

    /** with: the state equal to this one except for {@code property}. */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.getValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        if (values.get(property).equals(value)) return this;
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.method_9595().stateFor(changed);
    }

    /** Every property with its value, in the order the block declared them. */
    public Map<class_2769<?>, Comparable<?>> getEntries() {
        return values;
    }

    /** isSolidBlock: a full, opaque block (air, non-opaque blocks and partial shapes are not). */
    public boolean method_26212(class_1922 world, class_2338 pos) {
        return block.isSolidFullBlock(this);
    }

    /** getLuminance: the light level from the block's settings. */
    public int method_26213() {
        return block.luminanceOf(this);
    }

    // ---- public forwarders of the block's protected hooks (same names) ----

    /** onUseWithItem at the hit's block. */
    public class_9062 method_55765(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
        return block.method_55765(stack, this, world, hit.method_17777(), player, hand, hit);
    }

    /** onUse (empty hand / pass) at the hit's block. */
    public class_1269 method_55766(class_1937 world, class_1657 player, class_3965 hit) {
        return block.method_55766(this, world, hit.method_17777(), player, hit);
    }

    /** onStateReplaced: this state at {@code pos} is being replaced by {@code newState}. */
    public void method_9536(class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        block.method_9536(this, world, pos, newState, moved);
    }

    /** getOutlineShape */
    public class_265 method_9530(class_1922 world, class_2338 pos, class_3726 context) {
        return block.method_9530(this, world, pos, context);
    }

    /** getCollisionShape */
    public class_265 method_9549(class_1922 world, class_2338 pos, class_3726 context) {
        return block.method_9549(this, world, pos, context);
    }

    /** getRenderType */
    public class_2464 method_9604() {
        return block.method_9604(this);
    }

    /** hasComparatorOutput */
    public boolean method_9498() {
        return block.method_9498(this);
    }

    /** getComparatorOutput */
    public int method_9572(class_1937 world, class_2338 pos) {
        return block.method_9572(this, world, pos);
    }

    /** Written like the game's F3 text: {@code tactile:four[facing=north,lit=false]}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(block));
        if (!values.isEmpty()) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Map.Entry<class_2769<?>, Comparable<?>> e : values.entrySet()) {
                j.add(e.getKey().getName() + "=" + nameOf(e.getKey(), e.getValue()));
            }
            sb.append(j);
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String nameOf(class_2769<T> property, Comparable<?> value) {
        return property.name((T) value);
    }
}
