package net.minecraft;

import com.mojang.serialization.MapCodec;

/**
 * Stand-in for the vanilla container blocks the mod swaps (furnace, chest, lectern, ...): a plain block whose block
 * entity ({@link VanillaBlockEntity}) keeps the NBT it is given. Made only by {@link class_2246}.
 */
public class VanillaBlockWithEntity extends class_2237 {
    private static final MapCodec<VanillaBlockWithEntity> CODEC = method_54094(VanillaBlockWithEntity::new);

    private class_2591<VanillaBlockEntity> type;

    VanillaBlockWithEntity(class_4970.class_2251 settings) {
        super(settings);
    }

    void setType(class_2591<VanillaBlockEntity> type) {
        this.type = type;
    }

    /** This block's block entity type. */
    public class_2591<VanillaBlockEntity> type() {
        return type;
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new VanillaBlockEntity(type, pos, state);
    }
}
