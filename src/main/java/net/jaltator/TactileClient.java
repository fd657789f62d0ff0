/*
 * Sets up the client side of the mod in one startup call. It binds a renderer to each of fifteen
 * block entity types, registers one colored factory per XP orb particle tier, requests extra
 * models by id and wires tick, input, network and world render hooks. GrimoireClient is reached
 * from three hooks: the two use callbacks call onUse, an end-of-tick hook calls clientTick and the
 * render hook calls render after entities. The chest hooks read each block's OPEN state to cancel
 * left clicks, while CoffreClient and CoffreEnderClient tick at the end of each client tick.
 */
package net.jaltator;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_2960;
import net.minecraft.class_5616;
import net.jaltator.block.CoffreBlock;
import net.jaltator.block.CoffreEnderBlock;
import net.jaltator.client.ClientPayloadHandlers;
import net.jaltator.client.CoffreClient;
import net.jaltator.client.CoffreEnderClient;
import net.jaltator.client.GrimoireClient;
import net.jaltator.client.particle.XpOrbParticle;
import net.jaltator.client.render.AlambicBlockEntityRenderer;
import net.jaltator.client.render.BibliothequeBlockEntityRenderer;
import net.jaltator.client.render.CartographeBlockEntityRenderer;
import net.jaltator.client.render.CoffreBlockEntityRenderer;
import net.jaltator.client.render.CoffreEnderBlockEntityRenderer;
import net.jaltator.client.render.EnclumeBlockEntityRenderer;
import net.jaltator.client.render.EtabliGravureBlockEntityRenderer;
import net.jaltator.client.render.FourBlockEntityRenderer;
import net.jaltator.client.render.FumoirBlockEntityRenderer;
import net.jaltator.client.render.HautFourneauBlockEntityRenderer;
import net.jaltator.client.render.JukeboxBlockEntityRenderer;
import net.jaltator.client.render.MeuleBlockEntityRenderer;
import net.jaltator.client.render.MeuleFirstPersonAnimator;
import net.jaltator.client.render.PupitreBlockEntityRenderer;
import net.jaltator.client.render.TableDeForgeBlockEntityRenderer;
import net.jaltator.client.render.TableEnchantementBlockEntityRenderer;
import net.jaltator.network.EnderSyncPayload;
import net.jaltator.network.OpenRenamePayload;
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModItems;
import net.jaltator.registry.ModParticles;

/**
 * Marked for the client environment only, since it refers to renderers and client handlers;
 * Tactile, the common entry point, references none of them.
 */
@Environment(EnvType.CLIENT)
public class TactileClient implements ClientModInitializer {

    // --- Couleurs des paliers de la particule d'XP, indexées par palier ---
    private static final int[] ORB_TIER_COLORS = {
        0xFFFFFF,
        0xFFFFFF,
        0xFFFBE8,
        0xFFEEB0,
        0xFFDD70,
    };

    /**
     * Everything here only registers handlers, factories or assets, and the handlers run later
     * from their events. The model ids passed to ModelLoadingPlugin are requested so they are
     * loaded for the renderers. Each path must match a model file under the tactile namespace.
     */
    @Override
    public void onInitializeClient() {

        // Rendus BlockEntity client
        class_5616.method_32144(ModBlockEntities.FOUR, FourBlockEntityRenderer::new);
        // Each method_32144 call pairs a block entity type from ModBlockEntities with the
        // constructor reference of its renderer, and that constructor is used to build the
        // renderer instance.
        class_5616.method_32144(ModBlockEntities.FUMOIR, FumoirBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.HAUT_FOURNEAU, HautFourneauBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.ENCLUME, EnclumeBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.ETABLI_GRAVURE, EtabliGravureBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.JUKEBOX, JukeboxBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.MEULE, MeuleBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.CARTOGRAPHE, CartographeBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.TABLE_DE_FORGE, TableDeForgeBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.ALAMBIC, AlambicBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.TABLE_ENCHANTEMENT, TableEnchantementBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.BIBLIOTHEQUE, BibliothequeBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.PUPITRE, PupitreBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.COFFRE, CoffreBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.COFFRE_ENDER, CoffreEnderBlockEntityRenderer::new);

        // --- Particules personnalisées ---

        // Enregistre une factory par palier de XpOrbParticle, avec sa couleur
        for (int i = 0; i < ModParticles.XP_ORB.length; i++) {
            // Index i of ORB_TIER_COLORS pairs with tier i of ModParticles.XP_ORB, so the array
            // needs at least as many entries as XP_ORB has tiers. With five colors here, a sixth
            // tier would throw ArrayIndexOutOfBoundsException at startup. Tiers 0 and 1 share one
            // color. Copying the entry into a final local gives each factory lambda its own value,
            // because the changing loop counter i cannot be captured.
            final int color = ORB_TIER_COLORS[i];
            ParticleFactoryRegistry.getInstance().register(
                ModParticles.XP_ORB[i],
                sprites -> new XpOrbParticle.Factory(sprites, color)
            );
        }

        // --- Modèles supplémentaires utilisés par les rendus des blocs et items ---
        ModelLoadingPlugin.register(ctx -> ctx.addModels(
            class_2960.method_60655(Tactile.MOD_ID, "block/fumoir_door"),
            class_2960.method_60655(Tactile.MOD_ID, "block/haut_fourneau_porte"),
            class_2960.method_60655(Tactile.MOD_ID, "block/jukebox_arm"),
            class_2960.method_60655(Tactile.MOD_ID, "block/meule_wheel"),
            class_2960.method_60655(Tactile.MOD_ID, "block/encrier_fill"),
            class_2960.method_60655(Tactile.MOD_ID, "block/alambic_water"),
            class_2960.method_60655(Tactile.MOD_ID, "block/table_enchantement_lapis"),
            // --- Livre ---
            class_2960.method_60655(Tactile.MOD_ID, "block/livre_reliure"),
            class_2960.method_60655(Tactile.MOD_ID, "block/livre_base_g"),
            class_2960.method_60655(Tactile.MOD_ID, "block/livre_base_d"),
            class_2960.method_60655(Tactile.MOD_ID, "block/livre_page_g"),
            class_2960.method_60655(Tactile.MOD_ID, "block/livre_page_d"),
            class_2960.method_60655(Tactile.MOD_ID, "block/livre_fleche_prec"),
            class_2960.method_60655(Tactile.MOD_ID, "block/livre_fleche_suiv"),
            class_2960.method_60655(Tactile.MOD_ID, "block/livre_accueil"),
            // --- Grimoire ---
            class_2960.method_60655(Tactile.MOD_ID, "block/grimoire_reliure"),
            class_2960.method_60655(Tactile.MOD_ID, "block/grimoire_base_g"),
            class_2960.method_60655(Tactile.MOD_ID, "block/grimoire_base_d"),
            class_2960.method_60655(Tactile.MOD_ID, "block/grimoire_page_g"),
            class_2960.method_60655(Tactile.MOD_ID, "block/grimoire_page_d"),
            // --- Bibliothèque ---
            class_2960.method_60655(Tactile.MOD_ID, "block/bibliotheque_livre1"),
            class_2960.method_60655(Tactile.MOD_ID, "block/bibliotheque_livre2"),
            class_2960.method_60655(Tactile.MOD_ID, "block/bibliotheque_livre3"),
            class_2960.method_60655(Tactile.MOD_ID, "block/bibliotheque_livre4"),
            class_2960.method_60655(Tactile.MOD_ID, "block/bibliotheque_livre5"),
            class_2960.method_60655(Tactile.MOD_ID, "block/bibliotheque_livre6"),
            // --- Coffre ---
            class_2960.method_60655(Tactile.MOD_ID, "block/coffre_lid"),
            class_2960.method_60655(Tactile.MOD_ID, "block/coffre_buttontri"),
            class_2960.method_60655(Tactile.MOD_ID, "block/coffre_buttonswap"),
            // --- Coffre Ender ---
            class_2960.method_60655(Tactile.MOD_ID, "block/coffre_ender_lid")
        ));

        // --- Animation 1ère personne de la Meule, mise à jour à chaque tick client ---
        ClientTickEvents.END_CLIENT_TICK.register(MeuleFirstPersonAnimator::tick);

        // --- Grimoire ---

        // Détection du clic droit sur un bloc (item + bloc cible)
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Acts only when world.field_9236 is set and the interacting hand holds GRIMOIRE.
            // GrimoireClient.onUse then handles the click, and field_5814 is returned instead of
            // the field_5811 default.
            if (world.field_9236 && player.method_5998(hand).method_31574(ModItems.GRIMOIRE)) {
                GrimoireClient.onUse();
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Détection du clic droit dans le vide (item sans bloc ciblé)
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Same test as the block callback, but for clicks that target no block, so onUse is
            // reached in both cases.
            if (world.field_9236 && player.method_5998(hand).method_31574(ModItems.GRIMOIRE)) {
                GrimoireClient.onUse();
                // The held stack is handed back unchanged in both branches; only the wrapping
                // result differs.
                return class_1271.method_22431(player.method_5998(hand));
            }
            return class_1271.method_22430(player.method_5998(hand));
        });

        // Timer client du grimoire
        ClientTickEvents.END_CLIENT_TICK.register(client -> GrimoireClient.clientTick());

        // --- Clic gauche sur un coffre ouvert : l'attaque est interceptée ---
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            // The block state at the clicked position is read on every left click, so the check
            // follows the chest's current OPEN value.
            var state = world.method_8320(pos);
            // The && reads OPEN only after the block is known to be a CoffreBlock, so other
            // blocks' states are never asked for that property.
            if (state.method_26204() instanceof CoffreBlock && state.method_11654(CoffreBlock.OPEN)) {
                return class_1269.field_5812;
            }
            if (state.method_26204() instanceof CoffreEnderBlock && state.method_11654(CoffreEnderBlock.OPEN)) {
                return class_1269.field_5812; // même interception pour le coffre ender
            }
            // Closed chests and all other blocks fall through to field_5811, the same value the
            // grimoire use callback returns when it does not handle a click.
            return class_1269.field_5811;
        });
        // Ticks client des coffres
        ClientTickEvents.END_CLIENT_TICK.register(CoffreClient::tick);
        // Both chest tick handlers are registered after the Meule animator and the grimoire timer.
        // The payload receivers below queue their work with client().execute, so
        // ClientPayloadHandlers runs on the client thread.
        ClientTickEvents.END_CLIENT_TICK.register(CoffreEnderClient::tick);
        // Réception du contenu du coffre ender envoyé par le serveur
        ClientPlayNetworking.registerGlobalReceiver(EnderSyncPayload.ID, (payload, context) ->
            context.client().execute(() -> ClientPayloadHandlers.enderSync(payload)));

        // Rendu du grimoire dans le monde, après les entités
        WorldRenderEvents.AFTER_ENTITIES.register(ctx -> {
            // Called after entities are drawn, with the frame's matrix stack, the camera's
            // method_19326 value and the vertex consumers.
            GrimoireClient.render(ctx.matrixStack(), ctx.camera().method_19326(), ctx.consumers());
        });

        // Ouvre l'écran de renommage quand le serveur le demande
        ClientPlayNetworking.registerGlobalReceiver(OpenRenamePayload.ID, (payload, context) ->
            context.client().execute(() -> ClientPayloadHandlers.openRename(payload))
        );

        // Logged last, once every handler above has been registered.
        Tactile.LOGGER.info("Tactile (client) initialisé.");
    }
}
