package net.minecraft;

/**
 * Stand-in for the block entities of the vanilla containers the mod swaps (furnace, chest, lectern, ...): it keeps
 * exactly the NBT it reads (e.g. {@code Items}, {@code BurnTime}, {@code Book}) and writes it back, which is all the
 * mod's swap needs from them.
 */
public class VanillaBlockEntity extends class_2586 {
    private class_2487 data = new class_2487();

    public VanillaBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        for (String key : data.method_10541()) {
            nbt.method_10566(key, data.method_10580(key).method_10707());
        }
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        this.data = nbt.method_10553();
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return method_38244(registryLookup);
    }
}
