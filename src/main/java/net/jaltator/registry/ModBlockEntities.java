/*
 * Creates one block entity type for each of fifteen blocks and registers it under a tactile id,
 * bound to the block with the same path in ModBlocks. All the work is in static field
 * initializers, which Java runs in textual order the first time the class is touched. init only
 * writes a log line, and calling it is what causes that first touch. Each initializer reads a
 * ModBlocks field, which initializes ModBlocks first if it has not run yet, so every block
 * instance exists before a type refers to it.
 */
package net.jaltator.registry;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.jaltator.Tactile;
import net.jaltator.block.entity.AlambicBlockEntity;
import net.jaltator.block.entity.BibliothequeBlockEntity;
import net.jaltator.block.entity.CartographeBlockEntity;
import net.jaltator.block.entity.CoffreBlockEntity;
import net.jaltator.block.entity.CoffreEnderBlockEntity;
import net.jaltator.block.entity.EnclumeBlockEntity;
import net.jaltator.block.entity.EtabliGravureBlockEntity;
import net.jaltator.block.entity.FourBlockEntity;
import net.jaltator.block.entity.FumoirBlockEntity;
import net.jaltator.block.entity.HautFourneauBlockEntity;
import net.jaltator.block.entity.JukeboxBlockEntity;
import net.jaltator.block.entity.MeuleBlockEntity;
import net.jaltator.block.entity.PupitreBlockEntity;
import net.jaltator.block.entity.TableDeForgeBlockEntity;
import net.jaltator.block.entity.TableEnchantementBlockEntity;

public final class ModBlockEntities {

    /**
     * Private and never called here: the class exists only for its static registrations.
     */
    private ModBlockEntities() {}

    /**
     * Every field below follows this pattern: method_10230 stores the built type in field_41181
     * under tactile:<path> and returns it, so the field holds the registered instance. The
     * constructor reference is the factory the type uses to create entities, and the ModBlocks
     * field is the block it is bound to. The path string matches the one ModBlocks used for that
     * block, for example "four" in both files.
     */
    public static final class_2591<FourBlockEntity> FOUR =
            class_2378.method_10230(
                    class_7923.field_41181,
                    class_2960.method_60655("tactile", "four"),
                    class_2591.class_2592.method_20528(FourBlockEntity::new, ModBlocks.FOUR).build()
            );

    public static final class_2591<FumoirBlockEntity> FUMOIR =
            class_2378.method_10230(
                    class_7923.field_41181,
                    class_2960.method_60655("tactile", "fumoir"),
                    class_2591.class_2592.method_20528(FumoirBlockEntity::new, ModBlocks.FUMOIR).build()
            );

    /**
     * The path haut_fourneau keeps the underscore form that ModBlocks.register also received, so
     * the block and its type share the same path.
     */
    public static final class_2591<HautFourneauBlockEntity> HAUT_FOURNEAU =
            class_2378.method_10230(
                    class_7923.field_41181,
                    class_2960.method_60655("tactile", "haut_fourneau"),
                    class_2591.class_2592.method_20528(HautFourneauBlockEntity::new, ModBlocks.HAUT_FOURNEAU).build()
            );

    public static final class_2591<EnclumeBlockEntity> ENCLUME =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "enclume"),
            class_2591.class_2592.method_20528(EnclumeBlockEntity::new, ModBlocks.ENCLUME).build()
        );

    public static final class_2591<EtabliGravureBlockEntity> ETABLI_GRAVURE =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "etabli_gravure"),
            class_2591.class_2592.method_20528(EtabliGravureBlockEntity::new, ModBlocks.ETABLI_GRAVURE).build()
        );

    /**
     * The path jukebox sits in the tactile namespace, so tactile:jukebox is a different id from
     * any jukebox entry under another namespace.
     */
    public static final class_2591<JukeboxBlockEntity> JUKEBOX =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "jukebox"),
            class_2591.class_2592.method_20528(JukeboxBlockEntity::new, ModBlocks.JUKEBOX).build()
        );

    public static final class_2591<CartographeBlockEntity> CARTOGRAPHE =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "cartographe"),
            class_2591.class_2592.method_20528(CartographeBlockEntity::new, ModBlocks.CARTOGRAPHE).build()
        );

    public static final class_2591<MeuleBlockEntity> MEULE =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "meule"),
            class_2591.class_2592.method_20528(MeuleBlockEntity::new, ModBlocks.MEULE).build()
        );

    public static final class_2591<TableDeForgeBlockEntity> TABLE_DE_FORGE =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "table_de_forge"),
            class_2591.class_2592.method_20528(TableDeForgeBlockEntity::new, ModBlocks.TABLE_DE_FORGE).build()
        );

    public static final class_2591<AlambicBlockEntity> ALAMBIC =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "alambic"),
            class_2591.class_2592.method_20528(AlambicBlockEntity::new, ModBlocks.ALAMBIC).build()
        );

    public static final class_2591<TableEnchantementBlockEntity> TABLE_ENCHANTEMENT =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "table_enchantement"),
            class_2591.class_2592.method_20528(TableEnchantementBlockEntity::new, ModBlocks.TABLE_ENCHANTEMENT).build()
        );

    public static final class_2591<BibliothequeBlockEntity> BIBLIOTHEQUE =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "bibliotheque"),
            class_2591.class_2592.method_20528(BibliothequeBlockEntity::new, ModBlocks.BIBLIOTHEQUE).build()
        );

    public static final class_2591<PupitreBlockEntity> PUPITRE =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "pupitre"),
            class_2591.class_2592.method_20528(PupitreBlockEntity::new, ModBlocks.PUPITRE).build()
        );

    /**
     * COFFRE and COFFRE_ENDER each get their own type and entity class, bound to their own block,
     * so the two never share a factory.
     */
    public static final class_2591<CoffreBlockEntity> COFFRE =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "coffre"),
            class_2591.class_2592.method_20528(CoffreBlockEntity::new, ModBlocks.COFFRE).build()
        );

    public static final class_2591<CoffreEnderBlockEntity> COFFRE_ENDER =
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("tactile", "coffre_ender"),
            class_2591.class_2592.method_20528(CoffreEnderBlockEntity::new, ModBlocks.COFFRE_ENDER).build()
        );

    /**
     * The body only logs. The call matters because it may be the first access to the class, which
     * runs every initializer above in order. Reading any field here from elsewhere has the same
     * effect, so registration happens at whichever comes first.
     */
    public static void init() {
        Tactile.LOGGER.info("Block entities Tactile enregistrées.");
    }
}
