package net.minecraft;

import com.mojang.serialization.MapCodec;

/**
 * Stand-in for Minecraft's Block (class_2248): a block type with its state manager (built from the properties
 * the block adds in {@link #method_9515}) and its default state.
 */
public class class_2248 extends class_4970 {
    private static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);

    private final class_2689<class_2248, class_2680> stateManager;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        for (class_2769<?> p : settings.vanillaProperties) builder.method_11667(p);
        this.method_9515(builder);
        this.stateManager = builder.build(class_2680::new);
        this.defaultState = stateManager.method_11664();
    }

    /** appendProperties: subclasses add their properties here (called once, from the constructor). */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    /** getStateManager */
    public class_2689<class_2248, class_2680> method_9595() {
        return stateManager;
    }

    /** setDefaultState */
    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    /** getDefaultState */
    public final class_2680 method_9564() {
        return defaultState;
    }

    /** asItem: this block's item (air's item when it has none). */
    public class_1792 method_8389() {
        return class_1792.field_8003.getOrDefault(this, class_1802.field_8162);
    }

    /** getPlacementState: the state placed by a player; the default state unless overridden. */
    public class_2680 method_9605(class_1750 ctx) {
        return method_9564();
    }

    /** getTranslationKey: {@code block.<namespace>.<path>} from the registry id. */
    public String method_9539() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return id == null ? "block.unregistered" : "block." + id.toString().replace(':', '.');
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    /** createCuboidShape: one box given in pixels (1/16 of a block). */
    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return class_259.method_31943(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /**
     * dropStack: on the server, spawns an item entity holding the stack at the block's centre (nothing for an
     * empty stack or on the client).
     */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world.field_9236 || stack.method_7960()) return;
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 0.5;
        double z = pos.method_10260() + 0.5;
        world.method_8649(new class_1542(world, x, y, z, stack));
    }

    /** A solid full block: opaque, with a full-cube outline (what {@link class_2680#method_26212} asks). */
    boolean isSolidFullBlock(class_2680 state) {
        if (!settings.opaque()) return false;
        class_265 shape = method_9530(state, null, null, class_3726.method_16194());
        if (shape.boxes().size() != 1) return false;
        class_238 b = shape.boxes().get(0);
        return b.field_1323 == 0 && b.field_1322 == 0 && b.field_1321 == 0
                && b.field_1320 == 1 && b.field_1325 == 1 && b.field_1324 == 1;
    }

    /** The state's light level from the settings. */
    int luminanceOf(class_2680 state) {
        return settings.luminance(state);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
