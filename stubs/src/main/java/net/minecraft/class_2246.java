package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's Blocks (class_2246): only the vanilla blocks the mod names (plus air, the state of
 * every unset position), each registered under {@code minecraft:<name>} with the properties the mod reads.
 * Each but air also gets its block item. Vanilla containers keep their block entity NBT as it is ({@link VanillaBlockEntity}).
 */
public class class_2246 {
    private class_2246() {}

    private static final List<class_2248> ALL = new ArrayList<>();

    /** AIR: no shape, not solid. */
    public static final class_2248 field_10124 = register("air", new AirBlock(class_4970.class_2251.method_9637().method_22488()));

    /** FURNACE (facing, lit) */
    public static final class_2248 field_10181 = registerWithEntity("furnace", furnaceSettings());
    /** SMOKER (facing, lit) */
    public static final class_2248 field_16334 = registerWithEntity("smoker", furnaceSettings());
    /** BLAST_FURNACE (facing, lit) */
    public static final class_2248 field_16333 = registerWithEntity("blast_furnace", furnaceSettings());
    /** CHEST (facing) */
    public static final class_2248 field_10034 = registerWithEntity("chest", class_4970.class_2251.method_9637()
            .method_9632(2.5f).method_9626(class_2498.field_11547).method_22488().vanillaProperties(class_2741.field_12481));
    /** ENDER_CHEST (facing) */
    public static final class_2248 field_10443 = registerWithEntity("ender_chest", class_4970.class_2251.method_9637()
            .method_9629(22.5f, 600.0f).method_29292().method_9626(class_2498.field_11544).method_22488()
            .method_9631(state -> 7).vanillaProperties(class_2741.field_12481));
    /** CHISELED_BOOKSHELF (facing) */
    public static final class_2248 field_40276 = registerWithEntity("chiseled_bookshelf", class_4970.class_2251.method_9637()
            .method_9632(1.5f).method_9626(class_2498.field_11547).vanillaProperties(class_2741.field_12481));
    /** BREWING_STAND */
    public static final class_2248 field_10333 = registerWithEntity("brewing_stand", class_4970.class_2251.method_9637()
            .method_9632(0.5f).method_29292().method_9626(class_2498.field_11533).method_22488().method_9631(state -> 1));
    /** JUKEBOX */
    public static final class_2248 field_10223 = registerWithEntity("jukebox", class_4970.class_2251.method_9637()
            .method_9629(2.0f, 6.0f).method_9626(class_2498.field_11547));
    /** LECTERN (facing, has_book) */
    public static final class_2248 field_16330 = registerWithEntity("lectern", class_4970.class_2251.method_9637()
            .method_9632(2.5f).method_9626(class_2498.field_11547).method_22488()
            .vanillaProperties(class_2741.field_12481, class_2741.field_17393));
    /** BOOKSHELF */
    public static final class_2248 field_10504 = register("bookshelf", new class_2248(class_4970.class_2251.method_9637()
            .method_9632(1.5f).method_9626(class_2498.field_11547)));
    /** ENCHANTING_TABLE */
    public static final class_2248 field_10485 = register("enchanting_table", new class_2248(class_4970.class_2251.method_9637()
            .method_9629(5.0f, 1200.0f).method_29292().method_9626(class_2498.field_11544).method_22488()
            .method_9631(state -> 7)));
    /** ANVIL (facing) */
    public static final class_2248 field_10535 = register("anvil", new class_2248(anvilSettings()));
    /** CHIPPED_ANVIL (facing) */
    public static final class_2248 field_10105 = register("chipped_anvil", new class_2248(anvilSettings()));
    /** DAMAGED_ANVIL (facing) */
    public static final class_2248 field_10414 = register("damaged_anvil", new class_2248(anvilSettings()));
    /** GRINDSTONE (facing) */
    public static final class_2248 field_16337 = register("grindstone", new class_2248(class_4970.class_2251.method_9637()
            .method_9629(2.0f, 6.0f).method_29292().method_9626(class_2498.field_11544).method_22488()
            .vanillaProperties(class_2741.field_12481)));
    /** CARTOGRAPHY_TABLE */
    public static final class_2248 field_16336 = register("cartography_table", new class_2248(class_4970.class_2251.method_9637()
            .method_9632(2.5f).method_9626(class_2498.field_11547)));
    /** SMITHING_TABLE */
    public static final class_2248 field_16329 = register("smithing_table", new class_2248(class_4970.class_2251.method_9637()
            .method_9632(2.5f).method_9626(class_2498.field_11547)));

    /** Every block of this table, in order (for the launcher). */
    public static List<class_2248> all() {
        return List.copyOf(ALL);
    }

    private static class_4970.class_2251 furnaceSettings() {
        return class_4970.class_2251.method_9637().method_9632(3.5f).method_29292().method_9626(class_2498.field_11544)
                .method_9631(state -> state.method_11654(class_2741.field_12548) ? 13 : 0)
                .vanillaProperties(class_2741.field_12481, class_2741.field_12548);
    }

    private static class_4970.class_2251 anvilSettings() {
        return class_4970.class_2251.method_9637().method_9629(5.0f, 1200.0f).method_29292()
                .method_9626(class_2498.field_11531).method_22488().vanillaProperties(class_2741.field_12481);
    }

    /** Registers the block and (except air) its block item under {@code minecraft:<name>}. */
    private static class_2248 register(String name, class_2248 block) {
        ALL.add(block);
        class_2960 id = class_2960.method_60655("minecraft", name);
        class_2378.method_10230(class_7923.field_41175, id, block);
        if (!(block instanceof AirBlock)) {
            class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        }
        return block;
    }

    /** A vanilla block with a block entity keeping its NBT; its type is registered under the same id. */
    private static class_2248 registerWithEntity(String name, class_4970.class_2251 settings) {
        VanillaBlockWithEntity block = new VanillaBlockWithEntity(settings);
        register(name, block);
        class_2591<VanillaBlockEntity> type = class_2591.class_2592.<VanillaBlockEntity>method_20528(
                (pos, state) -> new VanillaBlockEntity(block.type(), pos, state), block).build();
        block.setType(type);
        class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("minecraft", name), type);
        return block;
    }

    /** Air: the empty block. */
    private static final class AirBlock extends class_2248 {
        AirBlock(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return class_259.method_1073();
        }

        @Override
        protected class_2464 method_9604(class_2680 state) {
            return class_2464.field_11455;
        }
    }
}
