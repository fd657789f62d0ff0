/*
 * Builds fifteen blocks with their settings and registers each one twice under the same tactile
 * id: once as a block and once as a class_1747 item that wraps it. Every field goes through the
 * private register helper. The static initializers run top to bottom on the first access to the
 * class, which init or a read from ModBlockEntities provides. Several blocks also pass method_9631
 * a function from block state to int, and that is where per-state values such as the lit flag come
 * in.
 */
package net.jaltator.registry;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.jaltator.Tactile;
import net.jaltator.block.AlambicBlock;
import net.jaltator.block.BibliothequeBlock;
import net.jaltator.block.CartographeBlock;
import net.jaltator.block.CoffreBlock;
import net.jaltator.block.CoffreEnderBlock;
import net.jaltator.block.EnclumeBlock;
import net.jaltator.block.EtabliGravureBlock;
import net.jaltator.block.FourBlock;
import net.jaltator.block.FumoirBlock;
import net.jaltator.block.HautFourneauBlock;
import net.jaltator.block.JukeboxBlock;
import net.jaltator.block.MeuleBlock;
import net.jaltator.block.PupitreBlock;
import net.jaltator.block.TableDeForgeBlock;
import net.jaltator.block.TableEnchantementBlock;

public final class ModBlocks {

    private ModBlocks() {}

    /**
     * The state function returns 13 when the LIT property of the given state is true and 0
     * otherwise, so a lit FourBlock state yields 13. It reads FourBlock.LIT, so it expects states
     * of this block, which carry that property.
     */
    public static final class_2248 FOUR = register("four",
            new FourBlock(class_4970.class_2251
                    .method_9637()
                    .method_9632(3.5f)
                    .method_29292()
                    .method_9626(class_2498.field_11544)
                    .method_22488()
                    .method_9631(state -> state.method_11654(FourBlock.LIT) ? 13 : 0)
            ));

    /**
     * Same settings and state rule as FOUR, but keyed on FumoirBlock's own LIT property.
     */
    public static final class_2248 FUMOIR = register("fumoir",
            new FumoirBlock(class_4970.class_2251
                    .method_9637()
                    .method_9632(3.5f)
                    .method_29292()
                    .method_9626(class_2498.field_11544)
                    .method_22488()
                    .method_9631(state -> state.method_11654(FumoirBlock.LIT) ? 13 : 0)
            ));

    public static final class_2248 HAUT_FOURNEAU = register("haut_fourneau",
            new HautFourneauBlock(class_4970.class_2251
                    .method_9637()
                    .method_9632(3.5f)
                    .method_29292()
                    .method_9626(class_2498.field_11544)
                    .method_22488()
                    .method_9631(state -> state.method_11654(HautFourneauBlock.LIT) ? 13 : 0)
            ));

    /**
     * Unlike most blocks here, this one calls method_9629 with two separate numbers (5.0 and
     * 1200.0) in place of the single value given to method_9632. TABLE_ENCHANTEMENT below uses the
     * same pair.
     */
    public static final class_2248 ENCLUME = register("enclume",
        new EnclumeBlock(class_4970.class_2251
            .method_9637()
            .method_9629(5.0f, 1200.0f)
            .method_29292()
            .method_9626(class_2498.field_11531)
            .method_22488()
        ));

    /**
     * This block has no method_29292 call. The same is true of JUKEBOX, CARTOGRAPHE,
     * TABLE_DE_FORGE, BIBLIOTHEQUE, PUPITRE and COFFRE, while the other eight blocks include it.
     */
    public static final class_2248 ETABLI_GRAVURE = register("etabli_gravure",
        new EtabliGravureBlock(class_4970.class_2251
            .method_9637()
            .method_9632(2.5f)
            .method_9626(class_2498.field_11547)
            .method_22488()
        ));

    public static final class_2248 JUKEBOX = register("jukebox",
        new JukeboxBlock(class_4970.class_2251
            .method_9637()
            .method_9632(2.0f)
            .method_9626(class_2498.field_11547)
            .method_22488()
        ));

    public static final class_2248 CARTOGRAPHE = register("cartographe",
        new CartographeBlock(class_4970.class_2251
            .method_9637()
            .method_9632(2.5f)
            .method_9626(class_2498.field_11547)
            .method_22488()
        ));

    /**
     * Keeps method_29292 but passes no state function, so unlike the three LIT-based blocks above,
     * nothing here depends on a state property.
     */
    public static final class_2248 MEULE = register("meule",
        new MeuleBlock(class_4970.class_2251
            .method_9637()
            .method_9632(2.0f)
            .method_29292()
            .method_9626(class_2498.field_11544)
            .method_22488()
        ));

    public static final class_2248 TABLE_DE_FORGE = register("table_de_forge",
        new TableDeForgeBlock(class_4970.class_2251
            .method_9637()
            .method_9632(2.5f)
            .method_9626(class_2498.field_11547)
            .method_22488()
        ));

    /**
     * The state function ignores the state and returns 1 for every state of this block.
     */
    public static final class_2248 ALAMBIC = register("alambic",
        new AlambicBlock(class_4970.class_2251
            .method_9637()
            .method_9632(0.5f)
            .method_29292()
            .method_9626(class_2498.field_11533)
            .method_22488()
            .method_9631(state -> 1)
        ));

    /**
     * The per-state value comes from TableEnchantementBlock.luminanceFor, so changing it means
     * editing that block class and not this file.
     */
    public static final class_2248 TABLE_ENCHANTEMENT = register("table_enchantement",
        new TableEnchantementBlock(class_4970.class_2251
            .method_9637()
            .method_9629(5.0f, 1200.0f)
            .method_29292()
            .method_9626(class_2498.field_11544)
            .method_22488()
            .method_9631(TableEnchantementBlock::luminanceFor)
        ));

    public static final class_2248 BIBLIOTHEQUE = register("bibliotheque",
        new BibliothequeBlock(class_4970.class_2251
            .method_9637()
            .method_9632(1.5f)
            .method_9626(class_2498.field_11547)
            .method_22488()
        ));

    public static final class_2248 PUPITRE = register("pupitre",
        new PupitreBlock(class_4970.class_2251
            .method_9637()
            .method_9632(2.5f)
            .method_9626(class_2498.field_11547)
            .method_22488()
        ));

    public static final class_2248 COFFRE = register("coffre",
        new CoffreBlock(class_4970.class_2251
            .method_9637()
            .method_9632(2.5f)
            .method_9626(class_2498.field_11547)
            .method_22488()
        ));

    /**
     * Returns a constant 7 for every state and uses the pair 22.5 and 600.0, whose first value is
     * the highest in this file.
     */
    public static final class_2248 COFFRE_ENDER = register("coffre_ender",
        new CoffreEnderBlock(class_4970.class_2251
            .method_9637()
            .method_9629(22.5f, 600.0f)
            .method_29292()
            .method_9626(class_2498.field_11544)
            .method_22488()
            .method_9631(state -> 7)
        ));

    // Registers the block item first, then the block, under the same id
    private static class_2248 register(String name, class_2248 block) {
        // Both registrations below share this id, so the item and the block are found under the
        // same tactile:<name>.
        var id = class_2960.method_60655("tactile", name);
        // This goes into field_41178, the same registry ModItems.register fills, so no name passed
        // here may repeat a name used in ModItems.
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        // Returns what method_10230 hands back, the block passed in, so each field holds the
        // registered instance.
        return class_2378.method_10230(class_7923.field_41175, id, block);
    }

    /**
     * Only logs. Calling it forces the initializers above to run if no earlier access did.
     */
    public static void init() {
        Tactile.LOGGER.info("Blocs Tactile enregistrés.");
    }
}
