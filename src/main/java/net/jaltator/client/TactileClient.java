/*
 * Client-side NeoForge event subscriber that wires up the tactile mod's rendering for the client
 * only. It holds static model keys for separately baked block entity sub-parts and registers each
 * one with the model event under a matching tactile identifier. The other handlers register a
 * renderer factory per block entity type, one sprite-set provider per XP orb particle variant with
 * its own color value, and a setup task that runs four client init routines. All state is static,
 * built during class initialization, and is only read afterwards by the event handlers.
 */
package net.jaltator.client;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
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
import net.jaltator.registry.ModBlockEntities;
import net.jaltator.registry.ModParticles;

/**
 * Client-side entry point for Tactile.
 *
 * Registers block entity renderers, particle providers, client setup work,
 * and the standalone models used for block entity sub-parts.
 */
@EventBusSubscriber(modid = "tactile", value = Dist.CLIENT)
public final class TactileClient {

    /**
     * Every member is static and the event bus invokes the handlers on the class itself, so no
     * instance is ever needed.
     */
    private TactileClient() {}

    // -----------------------------------------------------------------------
    // Standalone model keys used for baked block entity sub-parts
    // -----------------------------------------------------------------------
    public static final StandaloneModelKey<BlockStateModelPart> FUMOIR_DOOR =
            new StandaloneModelKey<>(() -> "tactile:block/fumoir_door");

    /**
     * Each key's name supplier returns the same tactile path that onRegisterStandaloneModels
     * passes as the identifier for that key; the two strings are kept in step by hand, so renaming
     * a model means editing both places.
     */
    public static final StandaloneModelKey<BlockStateModelPart> HAUT_FOURNEAU_PORTE =
            new StandaloneModelKey<>(() -> "tactile:block/haut_fourneau_porte");

    public static final StandaloneModelKey<BlockStateModelPart> MEULE_WHEEL =
            new StandaloneModelKey<>(() -> "tactile:block/meule_wheel");

    public static final StandaloneModelKey<BlockStateModelPart> ENCRIER_FILL =
            new StandaloneModelKey<>(() -> "tactile:block/encrier_fill");

    public static final StandaloneModelKey<BlockStateModelPart> JUKEBOX_ARM =
            new StandaloneModelKey<>(() -> "tactile:block/jukebox_arm");

    public static final StandaloneModelKey<BlockStateModelPart> COFFRE_LID =
            new StandaloneModelKey<>(() -> "tactile:block/coffre_lid");

    public static final StandaloneModelKey<BlockStateModelPart> COFFRE_BUTTONTRI =
            new StandaloneModelKey<>(() -> "tactile:block/coffre_buttontri");

    public static final StandaloneModelKey<BlockStateModelPart> COFFRE_BUTTONSWAP =
            new StandaloneModelKey<>(() -> "tactile:block/coffre_buttonswap");

    public static final StandaloneModelKey<BlockStateModelPart> COFFRE_ENDER_LID =
            new StandaloneModelKey<>(() -> "tactile:block/coffre_ender_lid");

    public static final StandaloneModelKey<BlockStateModelPart> TABLE_ENCHANTEMENT_LAPIS =
            new StandaloneModelKey<>(() -> "tactile:block/table_enchantement_lapis");

    /**
     * Java cannot create an array of a parameterized type, so a raw array is allocated and the
     * unchecked warning is suppressed; its length of 6 drives both the key-building loop below and
     * the registration loop.
     */
    @SuppressWarnings("unchecked")
    public static final StandaloneModelKey<BlockStateModelPart>[] BIBLIO_BOOKS =
            new StandaloneModelKey[6];

    static {
        // The key at index i names the model with the one-based suffix i + 1, so index 0 maps to
        // "block/bibliotheque_livre1" and index 5 to "block/bibliotheque_livre6".
        for (int i = 0; i < BIBLIO_BOOKS.length; i++) {
            // A fresh final local is made on each pass because the lambda cannot capture the
            // changing loop counter; each key's supplier therefore keeps its own path.
            final String path = "block/bibliotheque_livre" + (i + 1);
            BIBLIO_BOOKS[i] =
                    new StandaloneModelKey<>(() -> "tactile:" + path);
        }
    }

    /**
     * The length 5 must equal the length of GRIMOIRE_PART_PATHS, because both the static block and
     * the registration loop index that array with GRIMOIRE_PARTS indices; a shorter path array
     * would throw during class initialization.
     */
    @SuppressWarnings("unchecked")
    public static final StandaloneModelKey<BlockStateModelPart>[] GRIMOIRE_PARTS =
            new StandaloneModelKey[5];

    /**
     * Paths map index by index onto GRIMOIRE_PARTS, so GRIMOIRE_PARTS[0] is the "grimoire_reliure"
     * model and GRIMOIRE_PARTS[4] is "grimoire_page_d"; reordering this array reorders which key
     * names which model.
     */
    private static final String[] GRIMOIRE_PART_PATHS = {
            "block/grimoire_reliure",
            "block/grimoire_base_g",
            "block/grimoire_base_d",
            "block/grimoire_page_g",
            "block/grimoire_page_d"
    };

    /**
     * Five values, one per XP orb particle variant, read by onRegisterParticles at the same index
     * as ModParticles.XP_ORB.
     */
    private static final int[] XP_ORB_COLORS = {
            0x7FDD55, 0x9BE84A, 0x62E0A0, 0x55DDDD, 0xAAF7FF
    };

    static {
        // Static initializers run in textual order, so this block must stay below the
        // GRIMOIRE_PART_PATHS declaration; moved above it, the array would still be null here and
        // class initialization would fail.
        for (int i = 0; i < GRIMOIRE_PARTS.length; i++) {
            final String path = GRIMOIRE_PART_PATHS[i];
            // The lambda captures the final local path rather than the loop counter, so each key
            // keeps its own name, for example "tactile:block/grimoire_base_g" at index 1.
            GRIMOIRE_PARTS[i] = new StandaloneModelKey<>(() -> "tactile:" + path);
        }
    }

    /**
     * Declared after the static blocks, but as a plain field initializer it still runs once during
     * class initialization and needs nothing built above it.
     */
    public static final StandaloneModelKey<BlockStateModelPart> ALAMBIC_WATER =
            new StandaloneModelKey<>(() -> "tactile:block/alambic_water");

    /**
     * The BOOK_* keys form a separate group of book parts whose model files use the "livre_"
     * prefix, distinct from the grimoire parts in the array above; all seven are registered
     * individually in onRegisterStandaloneModels.
     */
    public static final StandaloneModelKey<BlockStateModelPart> BOOK_RELIURE =
            new StandaloneModelKey<>(() -> "tactile:block/livre_reliure");

    public static final StandaloneModelKey<BlockStateModelPart> BOOK_BASE_G =
            new StandaloneModelKey<>(() -> "tactile:block/livre_base_g");

    public static final StandaloneModelKey<BlockStateModelPart> BOOK_BASE_D =
            new StandaloneModelKey<>(() -> "tactile:block/livre_base_d");

    public static final StandaloneModelKey<BlockStateModelPart> BOOK_PAGE_G =
            new StandaloneModelKey<>(() -> "tactile:block/livre_page_g");

    public static final StandaloneModelKey<BlockStateModelPart> BOOK_PAGE_D =
            new StandaloneModelKey<>(() -> "tactile:block/livre_page_d");

    public static final StandaloneModelKey<BlockStateModelPart> BOOK_BTN_PREV =
            new StandaloneModelKey<>(() -> "tactile:block/livre_fleche_prec");

    public static final StandaloneModelKey<BlockStateModelPart> BOOK_BTN_NEXT =
            new StandaloneModelKey<>(() -> "tactile:block/livre_fleche_suiv");

    public static final StandaloneModelKey<BlockStateModelPart> BOOK_BTN_HOME =
            new StandaloneModelKey<>(() -> "tactile:block/livre_accueil");

    // -----------------------------------------------------------------------
    // Event handlers
    // -----------------------------------------------------------------------

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each call pairs a registered block entity type, fetched from its registry holder with
        // get(), with a constructor reference that the event stores as the factory for building
        // that renderer.
        event.registerBlockEntityRenderer(ModBlockEntities.FOUR.get(),
                FourBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.FUMOIR.get(),
                FumoirBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.HAUT_FOURNEAU.get(),
                HautFourneauBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MEULE.get(),
                MeuleBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ENCLUME.get(),
                EnclumeBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ETABLI_GRAVURE.get(),
                EtabliGravureBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TABLE_DE_FORGE.get(),
                TableDeForgeBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CARTOGRAPHE.get(),
                CartographeBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ALAMBIC.get(),
                AlambicBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.JUKEBOX.get(),
                JukeboxBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.COFFRE.get(),
                CoffreBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.COFFRE_ENDER.get(),
                CoffreEnderBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TABLE_ENCHANTEMENT.get(),
                TableEnchantementBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.BIBLIOTHEQUE.get(),
                BibliothequeBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.PUPITRE.get(),
                PupitreBlockEntityRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // The bound of 5 is fixed rather than taken from an array length, so it relies on both
        // XP_ORB_COLORS and ModParticles.XP_ORB having at least five entries.
        for (int s = 0; s < 5; s++) {
            // Copied into a final local so that each provider lambda captures this iteration's
            // value and not a later one.
            final int color = XP_ORB_COLORS[s];
            // The raw ParticleType cast lets the registry holder's value be passed to
            // registerSpriteSet without matching its generic parameter exactly; the event later
            // calls the lambda with the loaded sprite set, producing a provider fixed to this
            // variant's color.
            event.registerSpriteSet((ParticleType) ModParticles.XP_ORB[s].get(),
                    sprites -> new XpOrbParticle.Provider(sprites, color));
        }
    }

    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        // enqueueWork defers the block to the main client thread instead of the parallel setup
        // phase, and the four init calls run one after another in the listed order within that
        // single task.
        event.enqueueWork(() -> {
            net.jaltator.client.CoffreClient.init();
            net.jaltator.client.CoffreEnderClient.init();
            net.jaltator.client.GrimoireClient.init();
            MeuleFirstPersonAnimator.init();
        });
    }

    /**
     * Registers all nineteen individually declared keys, then both key arrays, each wrapped as a
     * simple unbaked model loaded from the identifier given.
     */
    @SubscribeEvent
    public static void onRegisterStandaloneModels(
            ModelEvent.RegisterStandalone event) {
        // The identifier repeats the path string of the key's own supplier; if the two ever
        // differ, the key and the model it loads no longer describe the same resource.
        event.register(FUMOIR_DOOR,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/fumoir_door")));
        event.register(HAUT_FOURNEAU_PORTE,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/haut_fourneau_porte")));
        event.register(MEULE_WHEEL,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/meule_wheel")));
        event.register(ENCRIER_FILL,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/encrier_fill")));
        event.register(JUKEBOX_ARM,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/jukebox_arm")));
        event.register(COFFRE_LID,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/coffre_lid")));
        event.register(COFFRE_BUTTONTRI,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/coffre_buttontri")));
        event.register(COFFRE_BUTTONSWAP,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/coffre_buttonswap")));
        event.register(ALAMBIC_WATER,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/alambic_water")));
        event.register(BOOK_RELIURE,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/livre_reliure")));
        event.register(BOOK_BASE_G,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/livre_base_g")));
        event.register(BOOK_BASE_D,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/livre_base_d")));
        event.register(BOOK_PAGE_G,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/livre_page_g")));
        event.register(BOOK_PAGE_D,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/livre_page_d")));
        event.register(BOOK_BTN_PREV,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/livre_fleche_prec")));
        event.register(BOOK_BTN_NEXT,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/livre_fleche_suiv")));
        event.register(BOOK_BTN_HOME,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/livre_accueil")));
        // Registered after the book keys even though it is declared earlier in the class;
        // placement within this method does not change which model the key maps to.
        event.register(COFFRE_ENDER_LID,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/coffre_ender_lid")));
        event.register(TABLE_ENCHANTEMENT_LAPIS,
                SimpleUnbakedStandaloneModel.simpleModelWrapper(
                        Identifier.fromNamespaceAndPath("tactile", "block/table_enchantement_lapis")));
        // Rebuilds each path with the same one-based suffix as the static block, so index 2
        // registers "block/bibliotheque_livre3" under BIBLIO_BOOKS[2] and keys and identifiers
        // stay aligned.
        for (int i = 0; i < BIBLIO_BOOKS.length; i++) {
            event.register(BIBLIO_BOOKS[i],
                    SimpleUnbakedStandaloneModel.simpleModelWrapper(
                            Identifier.fromNamespaceAndPath("tactile",
                                    "block/bibliotheque_livre" + (i + 1))));
        }
        // Reads the same GRIMOIRE_PART_PATHS array used to build the keys, so every grimoire key
        // and its identifier share a single source string.
        for (int i = 0; i < GRIMOIRE_PARTS.length; i++) {
            event.register(GRIMOIRE_PARTS[i],
                    SimpleUnbakedStandaloneModel.simpleModelWrapper(
                            Identifier.fromNamespaceAndPath("tactile", GRIMOIRE_PART_PATHS[i])));
        }
    }
}
