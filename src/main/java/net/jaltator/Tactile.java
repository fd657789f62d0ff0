/*
 * Runs the mod's common startup. It fills the block, block entity, item, component and particle
 * registries, sets up shared networking and the vanilla block swap, then adds fifteen blocks and
 * six items to three creative inventory tabs and intercepts use of one vanilla item. All of this
 * happens inside the single onInitialize call. The tab and use handlers are only attached here and
 * run later, when their events fire.
 */
package net.jaltator;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1271;
import net.minecraft.class_1802;
import net.minecraft.class_7706;
import net.jaltator.network.ModNetworking;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModBlocks;
import net.jaltator.registry.ModComponents;
import net.jaltator.registry.ModItems;
import net.jaltator.registry.ModParticles;
import net.jaltator.world.VanillaBlockSwap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tactile implements ModInitializer {

    /**
     * MOD_ID names the logger and is the namespace that TactileClient passes to
     * class_2960.method_60655 for every extra model path, so those paths resolve under this value.
     */
    public static final String MOD_ID = "tactile";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // The init calls run in this fixed order before any handler is attached. If one registry's
        // init reads fields filled by another, that other call must stay above it.
        ModBlocks.init();
        ModBlockEntities.init();
        ModItems.init();
        ModComponents.init();
        ModParticles.init();
        ModNetworking.registerCommon();
        VanillaBlockSwap.register();

        // Ajout des blocs Tactile dans un onglet de l'inventaire créatif
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(entries -> {
            // These are the same fifteen names that TactileClient binds to block entity renderers,
            // so adding a block here and not there leaves the two lists out of step.
            entries.method_45421(ModBlocks.FOUR);
            entries.method_45421(ModBlocks.FUMOIR);
            entries.method_45421(ModBlocks.HAUT_FOURNEAU);
            entries.method_45421(ModBlocks.ENCLUME);
            entries.method_45421(ModBlocks.ETABLI_GRAVURE);
            entries.method_45421(ModBlocks.JUKEBOX);
            entries.method_45421(ModBlocks.MEULE);
            entries.method_45421(ModBlocks.CARTOGRAPHE);
            entries.method_45421(ModBlocks.TABLE_DE_FORGE);
            entries.method_45421(ModBlocks.ALAMBIC);
            entries.method_45421(ModBlocks.TABLE_ENCHANTEMENT);
            entries.method_45421(ModBlocks.BIBLIOTHEQUE);
            entries.method_45421(ModBlocks.PUPITRE);
            entries.method_45421(ModBlocks.COFFRE);
            entries.method_45421(ModBlocks.COFFRE_ENDER);
        });

        // L'utilisation de cet objet vanilla est interceptée : on renvoie un succès
        // pour que l'action normale ne se déclenche pas.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // The test looks only at the stack in the hand that fired the event, so the item held
            // in the other hand does not match. Both branches wrap that same stack and differ only
            // in the result returned.
            if (player.method_5998(hand).method_31574(class_1802.field_8895)) {
                return class_1271.method_22431(player.method_5998(hand));
            }
            return class_1271.method_22430(player.method_5998(hand));
        });

        // Ajout des outils Tactile dans un onglet de l'inventaire créatif
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            entries.method_45421(ModItems.FORET);
            entries.method_45421(ModItems.MARTEAU_FORGE);
            entries.method_45421(ModItems.MARTEAU_ENCHANTEMENT);
            entries.method_45421(ModItems.GRIMOIRE);
        });

        // Ajout des autres items Tactile dans un onglet de l'inventaire créatif
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> {
            entries.method_45421(ModItems.RUNE_ENCHANTEMENT);
            entries.method_45421(ModItems.LIVRE_SAVOIR);
        });

        LOGGER.info("Tactile initialisé.");
    }
}
