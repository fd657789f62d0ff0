package net.jaltator.client.render;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1292;
import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4696;
import net.minecraft.class_5250;
import net.minecraft.class_5614;
import net.minecraft.class_5819;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;
import net.minecraft.class_9334;
import net.jaltator.block.AlambicBlock;
import net.jaltator.block.entity.AlambicBlockEntity;
import net.jaltator.block.entity.AlambicBookLayout;
import net.jaltator.block.entity.AlambicRecipeBook;

/**
 * Renders the alambic's visible content over the baked model (bottles inside the chamber, water
 * filling the belly, the piled reagent and fuel, and the recipe book).
 *
 * <p>Block-local coordinates: the model occupies [0,1]³, 1 block = 16 units.</p>
 */
@Environment(EnvType.CLIENT)
public class AlambicBlockEntityRenderer implements class_827<AlambicBlockEntity> {

    private final class_918 itemRenderer;
    private final class_327 textRenderer;
    private final PageRenderer pageRenderer;

    private static final class_2960 BOOK_RELIURE = class_2960.method_60655("tactile", "block/livre_reliure");
    private static final class_2960 BOOK_BASE_G = class_2960.method_60655("tactile", "block/livre_base_g");
    private static final class_2960 BOOK_BASE_D = class_2960.method_60655("tactile", "block/livre_base_d");
    private static final class_2960 BOOK_PAGE_G = class_2960.method_60655("tactile", "block/livre_page_g");
    private static final class_2960 BOOK_PAGE_D = class_2960.method_60655("tactile", "block/livre_page_d");
    private static final class_2960 BOOK_BTN_PREV = class_2960.method_60655("tactile", "block/livre_fleche_prec");
    private static final class_2960 BOOK_BTN_NEXT = class_2960.method_60655("tactile", "block/livre_fleche_suiv");
    private static final class_2960 BOOK_BTN_HOME = class_2960.method_60655("tactile", "block/livre_accueil");

    /** Pivot point = the SPINE (between the two covers), in BLOCK pixels. */
    private static final float SPINE_X = 8f, SPINE_Y = 1.4f, SPINE_Z = 3.5f;
    /** Display tilt of each cover. */
    private static final float BASE_TILT = +4.0f;

    /** Height of the text layer = the book face, passed to every page draw. */
    private static final float PAGE_Y = 1.4f;
    /** Layout margins in BLOCK px. */
    private static final float PAGE_MARGIN = 0.85f;
    private static final float PAGE_LIFT = 0.15f;
    /** Rotation around the reader's vertical axis so the TEXTS face us. */
    private static final float PAGE_TEXT_YAW = 180f;
    /** Idem for the items. */
    private static final float PAGE_ICON_YAW = 180f;
    /** Text size. */
    private static final float PAGE_TEXT_SCALE = 0.002f;
    /** Dark inscription colour (overrides the component styles). */
    private static final int PAGE_TEXT_COLOR = 0x3A2A16;
    /** Named content slots (X0,Y0,X1,Y1) in page space. */
    private static final float[] SLOT_RESULT_ICON = {9.6f, 4.2f, 11.4f, 5.5f};
    private static final float[] SLOT_RESULT_NAME = {8.5f, 5.6f, 12.5f, 6.5f};
    private static final float[] SLOT_RESULT_EFFECT = {8.5f, 0.5f, 12.5f, 3.8f};
    private static final float[] SLOT_VARIANT_LONG = {11.5f, 4.2f, 12.6f, 5.3f};
    private static final float[] SLOT_VARIANT_STRONG = {11.5f, 5.4f, 12.6f, 6.5f};
    private static final float[] SLOT_BASE_NAME = {3.5f, 1.9f, 7.5f, 2.8f};
    private static final float[] SLOT_ARROW = {4.6f, 2.9f, 6.4f, 4.1f};
    private static final float[] SLOT_REAGENT_ICON = {4.6f, 4.2f, 6.4f, 5.5f}; // small reagent icon
    private static final float[] SLOT_REAGENT_NAME = {3.5f, 5.6f, 7.5f, 6.5f};  // reagent name

    /** Modifier rows: icon (right half) + name (left half). */
    private static final float[][] SLOT_MOD_ICON = {
        {5.4f, 0.5f, 7.5f, 1.4f}, {5.4f, 2.2f, 7.5f, 3.1f},
        {5.4f, 3.9f, 7.5f, 4.8f}, {5.4f, 5.6f, 7.5f, 6.5f},
    };
    private static final float[][] SLOT_MOD_NAME = {
        {8.5f, 0.5f, 12.5f, 1.4f}, {8.5f, 2.2f, 12.5f, 3.1f},
        {8.5f, 3.9f, 12.5f, 4.8f}, {8.5f, 5.6f, 12.5f, 6.5f},
    };

    // ── Contents (block pixels, relative to the block's minimum corner) ────────────────

    /** Bottles: Y just above the belly's base thickness. */
    private static final float BOTTLE_Y = 2.4f, BOTTLE_SCALE = 0.2f;
    /** Bottle seat slots {x, z} in block pixels. */
    private static final float[][] BOTTLE_POS = {{1f, 10.05f}, {3f, 10.05f}, {5f, 10.05f}};

    /** Reagent pile position/size. */
    private static final float INGREDIENT_X = 11.8f;
    private static final float INGREDIENT_Y = 4.2f;
    private static final float INGREDIENT_Z = 10.9f;
    private static final float INGREDIENT_SCALE = 0.16f;
    private static final float INGREDIENT_JITTER = 1.0f;

    /** Fuel pile position/size. */
    private static final float FUEL_X = 11.5f;
    private static final float FUEL_Y = 0.8f;
    private static final float FUEL_Z = 10.0f;
    private static final float FUEL_SCALE = 0.16f;
    private static final float FUEL_JITTER = 1.0f;

    /** Up to this many "piled" items are drawn so a full stack doesn't become 64 models. */
    private static final int PILE_MAX_RENDER = 4;
    /** Full range of the CHAOTIC tilt (degrees in X and Z) on reagents and fuel. */
    private static final float PILE_TILT = 25f;

    /** Max random height (pixels) of a piled item above the pile's base. */
    private static final float PILE_HEIGHT = 0.6f;

    private static final class_2960 WATER_MODEL =
        class_2960.method_60655("tactile", "block/alambic_water");
    /** Base Y (pixels) of the water model, the point it scales from. */
    private static final float WATER_BASE_Y = 2.8f;

    public AlambicBlockEntityRenderer(class_5614.class_5615 ctx) {
        this.itemRenderer = class_310.method_1551().method_1480(); 
        this.textRenderer = class_310.method_1551().field_1772;
        pageRenderer = new PageRenderer(itemRenderer, textRenderer,
            PAGE_MARGIN, PAGE_LIFT, PAGE_TEXT_YAW, PAGE_ICON_YAW, PAGE_TEXT_SCALE);
    }

    @Override
    public void method_3569(AlambicBlockEntity be, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light, int overlay) {
        class_2350 facing = be.method_11010().method_11654(AlambicBlock.FACING);
        // The packed block position is narrowed to int and used as the item-model seed for bottles
        // and piles.
        int seed = (int) be.method_11016().method_10063();

        // Translate, rotate, translate back: this turns the contents about the block center (0.5,
        // 0.5, 0.5) instead of its corner. The pop at the end must match this push.
        matrices.method_22903(); // push
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing))); // rotate around Y
        matrices.method_22904(-0.5, -0.5, -0.5);

        // Bottles.
        for (int i = 0; i < AlambicBlockEntity.BOTTLE_COUNT; i++) {
            class_1799 stack = be.getStack(i);
            if (stack.method_7960()) continue;
            matrices.method_22903(); // push
            // Block pixels are divided by 16 to get block units. For example, z = 10.05 px gives
            // about 0.628.
            matrices.method_22904(BOTTLE_POS[i][0] / 16.0, BOTTLE_Y / 16.0, BOTTLE_POS[i][1] / 16.0);
            matrices.method_22905(BOTTLE_SCALE, BOTTLE_SCALE, BOTTLE_SCALE);
            itemRenderer.method_23178(stack, class_811.field_4319, light, overlay, // FIXED transform
                matrices, vertexConsumers, be.method_10997(), seed);
            matrices.method_22909(); // pop
        }

        // Water level.
        renderWater(be, matrices, vertexConsumers, light, overlay);

        // Piled reagents — slot 3.
        renderPile(be.getStack(AlambicBlockEntity.INGREDIENT_SLOT), INGREDIENT_X, INGREDIENT_Y, INGREDIENT_Z,
            INGREDIENT_SCALE, INGREDIENT_JITTER, be, matrices, vertexConsumers, light, overlay, seed);
        // Piled fuel — slot 4.
        renderPile(be.getStack(AlambicBlockEntity.FUEL_SLOT), FUEL_X, FUEL_Y, FUEL_Z,
            FUEL_SCALE, FUEL_JITTER, be, matrices, vertexConsumers, light, overlay, seed);

        // Recipe book.
        renderRecipeBook(be, tickDelta, matrices, vertexConsumers, light, overlay);

        matrices.method_22909(); // pop
    }

    /**
     * Renders the open recipe book from its baked model parts.
     * <p>Each cover is tilted around the SPINE (origin {@link #SPINE_X}/{@code SPINE_Y}/{@code SPINE_Z},
     * in block pixels); while flipping, the page on the side of the flip direction turns over the spine
     * and the page content is hidden.</p>
     */
    private void renderRecipeBook(AlambicBlockEntity be, float tickDelta, class_4587 matrices,
                                  class_4597 vertexConsumers, int light, int overlay) {
        class_1937 world = be.method_10997();
        // The book needs the world for its page list and item rendering, so nothing is drawn
        // without one.
        if (world == null) return;
        boolean flipping = be.isFlipping();
        int dir = be.getFlipDir();
        float progress = be.getFlipProgress(tickDelta);
        List<AlambicRecipeBook.Page> pages = AlambicRecipeBook.pages(world.method_59547());
        // Clamps the stored index into [0, size-1]. For example, index 7 with 5 pages shows page
        // 4. The page list must hold at least one page, because get(0) is read.
        int shown = Math.max(0, Math.min(pages.size() - 1, be.getShownPage()));
        AlambicRecipeBook.Page page = pages.get(shown);

        // Available arrows.
        boolean showPrev = shown > 0;
        boolean showNext = shown < pages.size() - 1;

        // Same rule as the previous arrow: hidden only on the first page.
        boolean showHome = shown > 0;

        // 1) Binding (fixed) — angle 0.
        renderBookPart(BOOK_RELIURE, matrices, vertexConsumers, light, overlay, be);

        // 2) Left cover + left page + previous arrow.
        matrices.method_22903(); // push
        // The cover tilt sits inside this push, so it applies only to the left cover, its page,
        // its arrow and its content.
        rotateZAroundSpine(matrices, +BASE_TILT);
        renderBookPart(BOOK_BASE_G, matrices, vertexConsumers, light, overlay, be);
        // The inner push limits the flip rotation to the page model. The arrow and content stay on
        // the cover.
        matrices.method_22903(); // push
        // The page turns from 0° to 180° over the spine as progress goes from 0 to 1. For example,
        // at progress 0.5 it stands at 90° on top of the 4° cover tilt.
        if (flipping && dir < 0) rotateZAroundSpine(matrices, +180f * progress); // flip BACKWARD (←)
        renderBookPart(BOOK_PAGE_G, matrices, vertexConsumers, light, overlay, be);
        matrices.method_22909(); // pop
        if (showPrev) renderBookPart(BOOK_BTN_PREV, matrices, vertexConsumers, light, overlay, be);
        // Content is drawn only when not flipping, because the page it belongs on is turning.
        if (!flipping) renderHalfContent(page, true, world, matrices, vertexConsumers, light, overlay);
        matrices.method_22909(); // pop

        // 3) Right cover + right page + next arrow.
        matrices.method_22903(); // push
        rotateZAroundSpine(matrices, -BASE_TILT);
        renderBookPart(BOOK_BASE_D, matrices, vertexConsumers, light, overlay, be);
        matrices.method_22903(); // push
        // This mirrors the backward flip: the right page turns by a negative angle toward the left
        // side.
        if (flipping && dir > 0) rotateZAroundSpine(matrices, -180f * progress); // flip FORWARD (→)
        renderBookPart(BOOK_PAGE_D, matrices, vertexConsumers, light, overlay, be);
        matrices.method_22909(); // pop
        if (showNext) renderBookPart(BOOK_BTN_NEXT, matrices, vertexConsumers, light, overlay, be);
        if (!flipping) renderHalfContent(page, false, world, matrices, vertexConsumers, light, overlay);
        matrices.method_22909(); // pop

        // 4) HOME button, on every page but the first.
        if (showHome) {
			// This is drawn outside both cover pushes, so the home button gets no cover tilt.
			renderBookPart(BOOK_BTN_HOME, matrices, vertexConsumers, light, overlay, be);
		}
    }

    /**
     * Renders the content of one page half: {@code left} = left page, otherwise the right page.
     * The ICONS go through {@link PageRenderer#drawItem}, the TEXT through {@link PageRenderer#drawText}.
     */
    private void renderHalfContent(AlambicRecipeBook.Page page, boolean left, class_1937 world, class_4587 matrices,
                                   class_4597 vertexConsumers, int light, int overlay) {
        switch (page.type()) {
            case TOC -> renderTocHalf(world, left, matrices, vertexConsumers, light, overlay);
            case INDEX -> renderIndexHalf(page, left, world, matrices, vertexConsumers, light, overlay);
            case RECIPE -> {
                if (left) renderRecipeResult(page.recipe(), world, matrices, vertexConsumers, light, overlay);
                else renderRecipeInputs(page.recipe(), world, matrices, vertexConsumers, light, overlay);
            }
            case MODIFIERS -> renderModifiersHalf(left, world, matrices, vertexConsumers, light, overlay);
            // Any other page type draws no content, but the book parts are still drawn.
            default -> { }
        }
    }

    /** TOC half: TITLE + first 5 sections (left) / next 5 (right). */
    private void renderTocHalf(class_1937 world, boolean left, class_4587 matrices,
            class_4597 vertexConsumers, int light, int overlay) {
        if (left) pageRenderer.drawText(class_2561.method_43471("book.tactile.alambic.toc"),
            AlambicBookLayout.titleSlot(), PAGE_Y, PAGE_TEXT_COLOR, matrices, vertexConsumers, light);
        List<AlambicRecipeBook.Section> sections = AlambicRecipeBook.sectionsPresent(world.method_59547());
        // Left = first 5 rows, right = the five following.
        int start = left ? 0 : AlambicBookLayout.ROWS_PER_HALF;
        for (int r = 0; r < AlambicBookLayout.ROWS_PER_HALF && start + r < sections.size(); r++)
            pageRenderer.drawText(sections.get(start + r).title(), AlambicBookLayout.rowText(left, r),
                PAGE_Y, PAGE_TEXT_COLOR, matrices, vertexConsumers, light);
    }

    /** INDEX half: section TITLE (left) + item rows (left then right). */
    private void renderIndexHalf(AlambicRecipeBook.Page page, boolean left, class_1937 world, class_4587 matrices,
            class_4597 vertexConsumers, int light, int overlay) {
        if (left) pageRenderer.drawText(page.section().title(), AlambicBookLayout.titleSlot(),
            PAGE_Y, PAGE_TEXT_COLOR, matrices, vertexConsumers, light);
        List<AlambicRecipeBook.Entry> entries = page.indexEntries();
        // What overflows the first 5 rows goes to the right page.
        int start = left ? 0 : AlambicBookLayout.ROWS_PER_HALF;
        // Same split as the TOC: at most 10 entries per page, and entries past index 9 are not
        // drawn.
        for (int r = 0; r < AlambicBookLayout.ROWS_PER_HALF && start + r < entries.size(); r++) {
            AlambicRecipeBook.Entry e = entries.get(start + r);
            pageRenderer.drawItem(e.result(), AlambicBookLayout.rowIcon(left, r), PAGE_Y,
                matrices, vertexConsumers, light, overlay, world);
            pageRenderer.drawText(e.result().method_7964(), AlambicBookLayout.rowName(left, r), PAGE_Y, PAGE_TEXT_COLOR,
                matrices, vertexConsumers, light);
        }
    }

    /** Recipe RESULT side: name, result, effects, optional redstone/glowstone. */
    private void renderRecipeResult(AlambicRecipeBook.Entry entry, class_1937 world, class_4587 matrices,
            class_4597 vertexConsumers, int light, int overlay) {
        pageRenderer.drawText(entry.result().method_7964(), SLOT_RESULT_NAME, PAGE_Y, PAGE_TEXT_COLOR,
            matrices, vertexConsumers, light);
        pageRenderer.drawItem(entry.result(), SLOT_RESULT_ICON, PAGE_Y,
            matrices, vertexConsumers, light, overlay, world);
        // effectsText gives empty text for a stack without potion contents, so this slot may stay
        // blank.
        pageRenderer.drawText(effectsText(entry.result()), SLOT_RESULT_EFFECT,
            PAGE_Y, PAGE_TEXT_COLOR, matrices, vertexConsumers, light);
        // Longer/stronger: shown only when the entry has that variant.
        if (!entry.longVariant().method_7960())
            pageRenderer.drawItem(ICON_REDSTONE, SLOT_VARIANT_LONG, PAGE_Y,
                matrices, vertexConsumers, light, overlay, world);
        if (!entry.strongVariant().method_7960())
            pageRenderer.drawItem(ICON_GLOWSTONE, SLOT_VARIANT_STRONG, PAGE_Y,
                matrices, vertexConsumers, light, overlay, world);
    }

    /** Recipe (INPUTS) side: base ↓ reagent, small icons + names. */
    private void renderRecipeInputs(AlambicRecipeBook.Entry entry, class_1937 world, class_4587 matrices,
            class_4597 vertexConsumers, int light, int overlay) {
        pageRenderer.drawItem(entry.input(), AlambicBookLayout.RECIPE_BASE_ICON, PAGE_Y,
            matrices, vertexConsumers, light, overlay, world);
        pageRenderer.drawText(entry.input().method_7964(), SLOT_BASE_NAME, PAGE_Y,
            PAGE_TEXT_COLOR, matrices, vertexConsumers, light);
        pageRenderer.drawText(class_2561.method_43470("↓"), SLOT_ARROW,
            PAGE_Y, PAGE_TEXT_COLOR, matrices, vertexConsumers, light);
        pageRenderer.drawItem(entry.ingredient(), SLOT_REAGENT_ICON, PAGE_Y,
            matrices, vertexConsumers, light, overlay, world);
        pageRenderer.drawText(entry.ingredient().method_7964(), SLOT_REAGENT_NAME, PAGE_Y,
            PAGE_TEXT_COLOR, matrices, vertexConsumers, light);
    }

    /** Modifiers half: left = names, right = icons. */
    private void renderModifiersHalf(boolean left, class_1937 world, class_4587 matrices,
            class_4597 vertexConsumers, int light, int overlay) {
        List<AlambicRecipeBook.Modifier> mods = AlambicRecipeBook.modifiers();
        // Capped at four rows by the slot tables. SLOT_MOD_NAME must have at least as many rows as
        // SLOT_MOD_ICON.
        for (int i = 0; i < mods.size() && i < SLOT_MOD_ICON.length; i++) {
            if (left) {
                pageRenderer.drawText(mods.get(i).label(), SLOT_MOD_NAME[i], PAGE_Y,
                    PAGE_TEXT_COLOR, matrices, vertexConsumers, light);
            } else {
                pageRenderer.drawItem(mods.get(i).icon(), SLOT_MOD_ICON[i], PAGE_Y,
                    matrices, vertexConsumers, light, overlay, world);
            }
        }
    }

    /** Icons of the longer (redstone) and stronger (glowstone) variants. */
    private static final class_1799 ICON_REDSTONE = new class_1799(class_1802.field_8725);
    /**
     * Shared static stacks; the code shown only reads them.
     */
    private static final class_1799 ICON_GLOWSTONE = new class_1799(class_1802.field_8601);

    /** Renders a book part baked model from its dedicated model file. */
    private void renderBookPart(class_2960 part, class_4587 matrices, class_4597 vertexConsumers,
                                int light, int overlay, AlambicBlockEntity be) {
        class_1092 manager = class_310.method_1551().method_1554(); 
        class_1087 model = ((FabricBakedModelManager) manager).getModel(part);
        // A missing part is skipped silently, whether the lookup returns null or the manager's
        // missing-model placeholder.
        if (model == null || model == manager.method_4744()) // missing model
			return;
        class_310.method_1551().method_1541().method_3350().method_3367(
            matrices.method_23760(), vertexConsumers.getBuffer(class_4696.method_23683(be.method_11010(), false)),
            be.method_11010(), model, 1f, 1f, 1f, light, overlay);
    }

    /** Applies to the matrices a Z rotation of {@code degrees} around the spine
     *  ({@link #SPINE_X}/{@code SPINE_Y}/{@link #SPINE_Z}, in block pixels). */
    private static void rotateZAroundSpine(class_4587 matrices, float degrees) {
        // Matrix calls right-multiply, so the model is shifted to the spine, rotated about Z, then
        // shifted back. The pivot is (8, 1.4, 3.5) px, or (0.5, 0.0875, 0.21875) in block units.
        matrices.method_22904(SPINE_X / 16f, SPINE_Y / 16f, SPINE_Z / 16f);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(degrees));
        matrices.method_22904(-(SPINE_X / 16f), -(SPINE_Y / 16f), -(SPINE_Z / 16f));
    }

    /** Text description of the potion's effects. */
    private static class_2561 effectsText(class_1799 potion) {
        class_1844 comp = potion.method_57824(class_9334.field_49651); // potion contents
        // No potion contents gives empty text rather than null.
        if (comp == null) return class_2561.method_43473(); // empty text
        class_5250 text = class_2561.method_43473(); 
        boolean first = true;
        for (class_1293 effect : comp.method_57397()) {
            class_5250 line = class_2561.method_43471(effect.method_5586());
            // Amplifier 0 adds nothing. Amplifier 1 wraps the name with the key
            // "potion.potency.1".
            if (effect.method_5578() > 0) // amplifier
                line = class_2561.method_43469("potion.withAmplifier", line,
                    class_2561.method_43471("potion.potency." + effect.method_5578()));
            if (!effect.method_48557(20))
                line = class_2561.method_43469("potion.withDuration", line,
                    class_1292.method_5577(effect, 1f, 20f));
            // The ", " separator goes between effects only, never before the first.
            if (!first) text.method_27693(", ");
            text.method_10852(line);
            first = false;
        }
        return text;
    }

    /**
     * Water level: the "alambic_water" model scaled by the tank's fraction (0 = empty, 1 = full),
     * rising by scaling from its base. Tinted with the liquid's colour. Nothing is drawn when empty.
     */
    private void renderWater(AlambicBlockEntity be, class_4587 matrices,
                             class_4597 vertexConsumers, int light, int overlay) {
        float fraction = be.getWaterFraction();
        // Fractions of zero or below draw nothing. A positive fraction scales the model height
        // linearly.
        if (fraction <= 0f) return; // empty → invisible
        class_1092 manager = class_310.method_1551().method_1554(); 
        class_1087 water = ((FabricBakedModelManager) manager).getModel(WATER_MODEL);
        if (water == null) return;

        int c = be.getWaterColor();
        // For example, 0x3366FF gives r = 0.2, g = 0.4 and b = 1.0.
        float r = ((c >> 16) & 0xFF) / 255f; // colour → RGB normalised
        float g = ((c >> 8) & 0xFF) / 255f;
        float b = (c & 0xFF) / 255f;

        matrices.method_22903(); // push
        // Fill UP from the base: scale Y around the water's base.
        matrices.method_22904(0.0, WATER_BASE_Y / 16.0, 0.0);
        matrices.method_22905(1f, fraction, 1f);
        matrices.method_22904(0.0, -WATER_BASE_Y / 16.0, 0.0);
        // Translucent layer tinted with the water colour.
        class_310.method_1551().method_1541().method_3350().method_3367(
            matrices.method_23760(),
            vertexConsumers.getBuffer(class_1921.method_23689(class_1059.field_5275)),
            be.method_11010(), water, r, g, b, light, overlay); 
        matrices.method_22909(); // pop
    }

    /**
     * Renders a PILE of a stack's items: up to {@link #PILE_MAX_RENDER} models, scattered RANDOMLY
     * around the center and tipped at a RANDOM angle. The random is SEEDED BY THE BLOCK position
     * (same pile recomputed every frame, not flickering); each item lies flat (X tilt 90°).
     */
    private void renderPile(class_1799 stack, float cx, float cy, float cz, float scale, float jitter,
                            AlambicBlockEntity be, class_4587 matrices, class_4597 vertexConsumers,
                            int light, int overlay, int seed) {
        if (stack.method_7960()) return;
        // A fresh generator per call with the same seed gives the same layout every frame. The
        // reagent and fuel piles therefore share one scatter pattern around their own centers.
        // Adding or reordering draws in the loop changes every pile's layout.
        class_5819 rng = class_5819.method_43049(be.method_11016().method_10063()); // seeded by block position
        // One item gives one model; a stack of 64 gives 4.
        int count = Math.min(stack.method_7947(), PILE_MAX_RENDER);
        for (int k = 0; k < count; k++) {
            // Uniform disc placement (sqrt = uniform density over the surface).
            double ang = rng.method_43057() * Math.PI * 2.0;
            // Taking the square root of the radius spreads items evenly over the disc instead of
            // crowding the center. With jitter 1.0, the offsets stay within 1 px.
            double rad = Math.sqrt(rng.method_43057()) * jitter;
            float ox = (float) (Math.cos(ang) * rad);
            float oz = (float) (Math.sin(ang) * rad);
            // Random height from 0 to 0.6 px above the pile's base.
            float oy = rng.method_43057() * PILE_HEIGHT; // height within the pile
            float spin = rng.method_43057() * 360f; // facing around Y
            // CHAOTIC roll: random tilt in X and Z (±PILE_TILT/2°) so the pile is tipped every which way.
            float tx = (rng.method_43057() - 0.5f) * PILE_TILT;
            float tz = (rng.method_43057() - 0.5f) * PILE_TILT;

            matrices.method_22903(); // push
            matrices.method_22904((cx + ox) / 16.0, (cy + oy) / 16.0, (cz + oz) / 16.0);
            // Order matters. The 90° X turn lays the item flat, and tx and tz only add the tip on
            // top.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(spin)); // around Y
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90f + tx)); // around X
            matrices.method_22907(class_7833.field_40718.rotationDegrees(tz)); // around Z
            matrices.method_22905(scale, scale, scale);
            itemRenderer.method_23178(stack, class_811.field_4319, light, overlay, // FIXED transform
                matrices, vertexConsumers, be.method_10997(), seed);
            matrices.method_22909(); // pop
        }
    }

    /** Rotation around the vertical axis (Y) according to the horizontal facing. */
    private static float rotationFor(class_2350 facing) {
        return switch (facing) {
            // Anything that is not south, east or west falls through to 0°, the north orientation.
            case field_11035 -> 180f; // SOUTH
            case field_11034 -> -90f; // EAST
            case field_11039 -> 90f;  // WEST
            default -> 0f;            // NORTH
        };
    }
}
