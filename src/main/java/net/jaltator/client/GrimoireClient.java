package net.jaltator.client;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4696;
import net.minecraft.class_5250;
import net.minecraft.class_746;
import net.minecraft.class_765;
import net.minecraft.class_7833;
import net.minecraft.class_918;
import net.jaltator.block.entity.GrimoireBookLayout;
import net.jaltator.block.entity.TableEnchantementBlockEntity;
import net.jaltator.client.render.PageRenderer;
import net.jaltator.network.GrimoireActionPayload;
import net.jaltator.registry.ModBlocks;
import net.jaltator.registry.ModComponents;
import net.jaltator.registry.ModItems;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Client-side interaction layer for the Grimoire.
 *
 * <h3>Opening the book</h3>
 * {@link #onUse} opens the book for the nearest enchanting table within {@link #SCAN_RADIUS}
 * blocks. {@link #open} records a world-fixed {@link #anchor} in front of the player's eyes and
 * a {@link #bookYaw} captured once from the player. That position and orientation stay fixed
 * for the duration of the session — the player can move around and look freely.
 *
 * <h3>Rendering</h3>
 * {@link #render(class_4587, class_243, class_4597)} renders the book model parts in WORLD
 * space, matching the transform in {@link #worldMatrix()} used for raycasting. Each cover and
 * its page are tilted by {@link #V_ANGLE} around the spine, and the page contents are drawn
 * with {@link PageRenderer}.
 *
 * <h3>Interaction</h3>
 * While open, {@link #onUse} raycasts against the book; a {@link GrimoireActionPayload} is sent
 * only for an offer or a reroll. The close button, a click outside the book, walking away and
 * removal of the table close the book on the client.
 */
@Environment(EnvType.CLIENT)
public final class GrimoireClient {

    // ── Position / orientation ───────────────────────────────────────────────
    private static final double DIST    = 1.05;
    /**
     * This is negative, and open subtracts it, so the anchor ends up 0.5 blocks above the look
     * point.
     */
    private static final double BOOK_DROP = -0.50;
    private static final float SCALE       = 1.75f;
    /** Tilt of the book around X, in degrees. */
    private static final float BOOK_PITCH       = -75f;
    /**
     * Used with -bookYaw in both applyBookTransform and worldMatrix; change it in both or clicks
     * stop matching what is drawn.
     */
    private static final float BOOK_YAW_OFFSET  = 0f;   // added to the captured player yaw
    /**
     * Degrees each half is tilted about the spine: the left half gets +V_ANGLE and the right half
     * -V_ANGLE.
     */
    private static final float V_ANGLE     = 9f;

    private static final float SPINE_X      = 8f;    // spine position in model pixels
    /** Local Y passed to {@link PageRenderer} for the page contents. */
    private static final float PAGE_Y_LOCAL = 1.4f;

    // ── Auto-close ────────────────────────────────────────────────────────────
    private static final double CLOSE_DIST_SQ = 7.0 * 7.0;
    /**
     * The scan covers an 11 × 11 × 11 cube around the player's block, which is 1331 positions on
     * each open.
     */
    private static final int    SCAN_RADIUS   = 5;

    private GrimoireClient() {
    }

    // ── Static state ──────────────────────────────────────────────────────────
    private static final int FULL_LIGHT       = class_765.method_23687(15, 15);
    /** Galactic Alphabet font. */
    private static final class_2960 GALACTIC =
            class_2960.method_60655("minecraft", "alt");

    // Book model parts: spine, left/right bases, left/right pages.
    private static final class_2960[] BOOK_PARTS = {
        class_2960.method_60655("tactile", "block/grimoire_reliure"),
        class_2960.method_60655("tactile", "block/grimoire_base_g"),
        class_2960.method_60655("tactile", "block/grimoire_base_d"),
        class_2960.method_60655("tactile", "block/grimoire_page_g"),
        class_2960.method_60655("tactile", "block/grimoire_page_d")
    };

    private static final int INK            = 0x2A2044; // page ink
    private static final int INK_AFFORD     = 0x1E5A2E; // green: cost payable
    private static final int INK_EXPENSIVE  = 0x7A3030; // red: too expensive right now
    private static final int INK_UNLOCKED   = 0xB8860B; // gold: offer already unlocked

    /**
     * A non-null tablePos is what isOpen checks. anchor and bookYaw only mean something while it
     * is set.
     */
    private static class_2338  tablePos;
    private static class_243   anchor;
    private static float     bookYaw;

    private static PageRenderer pageRenderer;

    // ── Public API ────────────────────────────────────────────────────────────
    public static boolean isOpen() { return tablePos != null; }

    /** Use action: open the book at the nearest table, or route the click to the open book. */
    public static void onUse() {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null) return;

        // While open, every use click goes to the book, and no other table is searched until the
        // book closes.
        if (isOpen()) {
            interact(player);
            return;
        }
        class_2338 target = findNearestValidTable(player);
        if (target != null) open(player, target);
    }

    /**
     * Opens the book for the table at {@code pos}. The book anchor is placed {@value #DIST}
     * blocks along the look direction from the eyes and raised by {@code -BOOK_DROP};
     * {@link #bookYaw} is captured once, so the book does NOT follow later head movement.
     */
    private static void open(class_746 player, class_2338 pos) {
        tablePos = pos;
        class_243 eye  = player.method_33571();
        class_243 look = player.method_5828(1f);
        // Worked example: looking level, the anchor is 1.05 blocks ahead and 0.5 blocks above eye
        // height.
        anchor = eye.method_1019(look.method_1021(DIST)).method_1031(0, -BOOK_DROP, 0);
        // Read once here; later head turns do not move the book.
        bookYaw = player.method_36454();
        player.method_5783(class_3417.field_17481, 0.7f, 1.1f);
    }

    public static void close() {
        tablePos = null;
        anchor   = null;
    }

    private static void interact(class_746 player) {
        GrimoireBookLayout.Hit hit = raycast(player);
        // A null hit closes the book, so clicking away from it dismisses it.
        if (hit == null) {
            close();
            return;
        }
        switch (hit.kind()) {
            // Choosing an offer sends it and closes the book. A reroll keeps the book open so the
            // new offers can be read.
            case OFFER  -> { ClientPlayNetworking.send(new GrimoireActionPayload(tablePos, hit.index())); close(); }
            // A reroll is sent as index 3, in the same field the offer indices use.
            case REROLL -> ClientPlayNetworking.send(new GrimoireActionPayload(tablePos, GrimoireActionPayload.REROLL));
            case CLOSE  -> close();
            default -> { }
        }
    }

    /** Per-tick lifecycle check: close on walk-away or block removal. */
    public static void clientTick() {
        if (!isOpen()) return;
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        // Closes when there is no player, the table's block entity is gone, or the player is more
        // than 7 blocks from the table centre (squared distance above 49).
        if (player == null
                || !(player.method_37908().method_8321(tablePos) instanceof TableEnchantementBlockEntity)
                || player.method_5649(tablePos.method_10263() + 0.5, tablePos.method_10264() + 0.5,
                        tablePos.method_10260() + 0.5) > CLOSE_DIST_SQ) {
            close();
        }
    }

    // ── Rendering ─────────────────────────────────────────────────────────────
    public static void render(class_4587 matrices, class_243 cameraPos, class_4597 vc) {
        // anchor is checked as well as tablePos, because close clears both and the transform needs
        // anchor.
        if (!isOpen() || anchor == null || matrices == null || vc == null) return;
        class_1937 world = class_310.method_1551().field_1687;
        if (world == null) return;
        if (!(world.method_8321(tablePos) instanceof TableEnchantementBlockEntity table)) return;

        // Built on the first render and then reused for the rest of the client session.
        if (pageRenderer == null) {
            class_918 itemRenderer = class_310.method_1551().method_1480();
            class_327 textRenderer = class_310.method_1551().field_1772;
            pageRenderer = new PageRenderer(itemRenderer, textRenderer, 0.9f, 0.15f, 180f, 180f, 0.0022f);
        }

        // The outer push is matched by the last pop. Each half has its own push and pop so the
        // left tilt does not carry into the right half.
        matrices.method_22903();
        applyBookTransform(matrices, cameraPos);

        // Spine: flat, axis-aligned (no V_ANGLE)
        renderPart(BOOK_PARTS[0], matrices, vc);
        // Left cover and page: tilted by V_ANGLE around the spine.
        matrices.method_22903();
        rotateZAroundSpine(matrices, V_ANGLE);
        renderPart(BOOK_PARTS[1], matrices, vc);
        renderPart(BOOK_PARTS[3], matrices, vc);
        renderLeftPage(table, world, matrices, vc);
        matrices.method_22909();

        // Right cover and page: tilted by -V_ANGLE (mirror of left)
        matrices.method_22903();
        rotateZAroundSpine(matrices, -V_ANGLE);
        renderPart(BOOK_PARTS[2], matrices, vc);
        renderPart(BOOK_PARTS[4], matrices, vc);
        renderRightPage(table, world, matrices, vc);
        matrices.method_22909();

        matrices.method_22909();
    }

    // ── Page drawing ─────────────────────────────────────────────────────────
    /** Left page: socket item icon and name, power out of 32, available books, lapis out of 64, learned glyphs out of 26. */
    private static void renderLeftPage(TableEnchantementBlockEntity table, class_1937 world,
                                       class_4587 m, class_4597 vc) {
        int overlay = class_4608.field_21444;

        class_1799 held = table.getSocketItem();
        pageRenderer.drawItem(held, GrimoireBookLayout.CTX_ITEM_ICON, PAGE_Y_LOCAL, m, vc, FULL_LIGHT, overlay, world);
        pageRenderer.drawText(held.method_7964(), GrimoireBookLayout.CTX_ITEM_NAME, PAGE_Y_LOCAL, INK, m, vc, FULL_LIGHT);

        float power = table.getPowerRaw();
        // Whole values print without a decimal (12.0 → "12") and others print with one (12.5 →
        // "12.5"). Locale.ROOT keeps the decimal separator a dot.
        String powerStr = power == Math.rint(power) ? Integer.toString((int) power) : String.format(Locale.ROOT, "%.1f", power);
        pageRenderer.drawText(class_2561.method_43469("book.tactile.grimoire.power", powerStr, TableEnchantementBlockEntity.POWER_MAX),
                GrimoireBookLayout.CTX_POWER, PAGE_Y_LOCAL, INK, m, vc, FULL_LIGHT);

        pageRenderer.drawText(class_2561.method_43469("book.tactile.grimoire.books", table.getAvailableBooks(world)), GrimoireBookLayout.CTX_BOOKS, PAGE_Y_LOCAL, INK, m, vc, FULL_LIGHT);
        pageRenderer.drawText(class_2561.method_43469("book.tactile.grimoire.lapis", table.getLapis(), TableEnchantementBlockEntity.MAX_LAPIS), GrimoireBookLayout.CTX_LAPIS, PAGE_Y_LOCAL, INK, m, vc, FULL_LIGHT);
        pageRenderer.drawText(class_2561.method_43469("book.tactile.grimoire.glyphs", learnedGlyphs().length(), 26),
                GrimoireBookLayout.CTX_GLYPHS, PAGE_Y_LOCAL, INK, m, vc, FULL_LIGHT);
    }

    /** Right page: up to 3 offer rows (partly translated name + cost), reroll, close. */
    @SuppressWarnings("deprecation")
    private static void renderRightPage(TableEnchantementBlockEntity table, class_1937 world,
                                        class_4587 m, class_4597 vc) {
        String learned = learnedGlyphs();
        List<TableEnchantementBlockEntity.Offer> offers = table.generateOffers(world);
        int books = table.getAvailableBooks(world), lapis = table.getLapis();

        // Shows at most three rows. An empty offer leaves its row blank instead of moving later
        // offers up.
        for (int i = 0; i < GrimoireBookLayout.OFFER_COUNT && i < offers.size(); i++) {
            TableEnchantementBlockEntity.Offer off = offers.get(i);
            if (off.isEmpty()) continue;

            // An unlocked offer shows its boost entry; a locked one shows only its hint.
            class_1889 shown = off.unlocked
                    ? off.entries.get(TableEnchantementBlockEntity.boostIndex(off.entries))
                    : off.hint();
            // Unlocked offers show the enchantment's maximum level.
            int level = off.unlocked
                    ? shown.field_9093.comp_349().method_8183()
                    : shown.field_9094;

            class_5250 name = partialTranslate(class_1887.method_8179(shown.field_9093, level), learned);
            if (off.unlocked) name.method_10852(class_2561.method_43470("+"));
            pageRenderer.drawText(name, GrimoireBookLayout.offerName(i), PAGE_Y_LOCAL,
                    off.unlocked ? INK_UNLOCKED : INK, m, vc, FULL_LIGHT);

            int cost = table.enchantCostFor(off);
            // A locked offer never needs a star. An unlocked one needs at least one nether star in
            // the table.
            boolean star = !off.unlocked || table.getNetherStarCount() > 0;
            class_2561 costText = off.unlocked
                    ? class_2561.method_43469("book.tactile.grimoire.cost_star", cost)
                    : class_2561.method_43469("book.tactile.grimoire.cost", cost);
            // Only sets the colour, comparing the cost with available books; the reroll below
            // compares with lapis instead.
            boolean canAfford = books >= cost && star;
            pageRenderer.drawText(costText, GrimoireBookLayout.offerCost(i), PAGE_Y_LOCAL,
                    canAfford ? INK_AFFORD : INK_EXPENSIVE, m, vc, FULL_LIGHT);
        }

        int rerollCost = table.rerollCost(world);
        pageRenderer.drawText(class_2561.method_43469("book.tactile.grimoire.reroll", rerollCost),
                GrimoireBookLayout.REROLL, PAGE_Y_LOCAL, lapis >= rerollCost ? INK_AFFORD : INK_EXPENSIVE, m, vc, FULL_LIGHT);
        pageRenderer.drawText(class_2561.method_43471("book.tactile.grimoire.close"), GrimoireBookLayout.CLOSE, PAGE_Y_LOCAL, INK, m, vc, FULL_LIGHT);
    }

    /** The client player's learned-glyph string (component on the grimoire in hand). */
    private static String learnedGlyphs() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return "";
        // The main hand is checked before the off hand.
        class_1799 book = player.method_6047().method_31574(ModItems.GRIMOIRE) ? player.method_6047()
                : player.method_6079().method_31574(ModItems.GRIMOIRE) ? player.method_6079() : class_1799.field_8037;
        // With no grimoire in either hand, or no component, this gives "", so every letter shows
        // in the Galactic Alphabet.
        return book.method_57825(ModComponents.LEARNED_GLYPHS, "");
    }

    /**
     * Rebuilds the text character by character: a letter whose lowercase form is not in
     * {@code learned} is shown in the Galactic Alphabet, everything else in the default font.
     */
    private static class_5250 partialTranslate(class_2561 raw, String learned) {
        String s = raw.getString();
        class_5250 out = class_2561.method_43473();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only ASCII letters can be hidden; digits, spaces, punctuation and accented letters
            // always use the default font.
            boolean letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
            // Lookups use the lowercase letter, so uppercase letters stored in learned never
            // match. Worked example: with learned "ab", in "Bane" the B and a are shown plainly
            // and the n and e in Galactic.
            boolean known = !letter || learned.indexOf(Character.toLowerCase(c)) >= 0;
            class_2583 style = known ? class_2583.field_24360 : class_2583.field_24360.method_27704(GALACTIC);
            out.method_10852(class_2561.method_43470(String.valueOf(c)).method_10862(style));
        }
        return out;
    }

    // ── Mesh rendering ────────────────────────────────────────────────────────
    private static void renderPart(class_2960 modelId, class_4587 m, class_4597 vc) {
        class_1092 mm = class_310.method_1551().method_1554();
        class_1087 model = ((FabricBakedModelManager) mm).getModel(modelId);
        // A part whose model fails to resolve is skipped, and the other parts are still drawn.
        if (model == null || model == mm.method_4744()) return;
        // Each part is drawn with the enchanting table's default block state and its block render
        // layer.
        class_2680 state = ModBlocks.TABLE_ENCHANTEMENT.method_9564();
        class_310.method_1551().method_1541().method_3350()
                .method_3367(m.method_23760(), vc.getBuffer(class_4696.method_23683(state, false)),
                        state, model, 1f, 1f, 1f, FULL_LIGHT, class_4608.field_21444);
    }

    private static void rotateZAroundSpine(class_4587 m, float angleDeg) {
        // Pivot at x 0.5, y 0.35 / 4 = 0.0875, which is the same height raycast uses for the page
        // plane.
        m.method_22904(0.5f, 0.35f / 4f, 0f);
        m.method_22907(class_7833.field_40718.rotationDegrees(angleDeg));
        m.method_22904(-0.5f, -0.35f / 4f, 0f);
    }

    private static void applyBookTransform(class_4587 m, class_243 cam) {
        // Camera-relative, because the matrix stack is drawn relative to the camera.
        m.method_22904(anchor.field_1352 - cam.field_1352, anchor.field_1351 - cam.field_1351, anchor.field_1350 - cam.field_1350);
        m.method_22907(class_7833.field_40716.rotationDegrees(-bookYaw + BOOK_YAW_OFFSET));
        m.method_22907(class_7833.field_40714.rotationDegrees(BOOK_PITCH));
        m.method_22905(SCALE, SCALE, SCALE);
        // Shifting by -0.5 on x and z puts the rotations and the scale around the model's centre
        // instead of its corner.
        m.method_22904(-0.5f, 0f, -0.5f);
    }

    // ── Raycast ───────────────────────────────────────────────────────────────
    /** World-space transform of the book, matching {@link #applyBookTransform}; inverted to raycast clicks. */
    private static Matrix4f worldMatrix() {
        // Must apply the same steps in the same order as applyBookTransform, but in absolute world
        // coordinates because the ray is built from world positions. If the two drift apart,
        // clicks land off the drawn areas.
        Matrix4f m = new Matrix4f();
        m.translate((float) anchor.field_1352, (float) anchor.field_1351, (float) anchor.field_1350);
        m.rotateY((float) Math.toRadians(-bookYaw + BOOK_YAW_OFFSET));
        m.rotateX((float) Math.toRadians(BOOK_PITCH));
        m.scale(SCALE);
        m.translate(-0.5f, 0f, -0.5f);
        return m;
    }

    private static GrimoireBookLayout.Hit raycast(class_746 player) {
        // Inverting the matrix brings the eye and eye + look into model space, where the page
        // plane is y = 0.0875.
        Matrix4f inv = worldMatrix().invert(new Matrix4f());
        class_243 eye  = player.method_33571();
        class_243 look = player.method_5828(1f);
        Vector4f start = inv.transform(new Vector4f((float) eye.field_1352, (float) eye.field_1351, (float) eye.field_1350, 1f));
        Vector4f end   = inv.transform(new Vector4f((float) (eye.field_1352 + look.field_1352),
                (float) (eye.field_1351 + look.field_1351), (float) (eye.field_1350 + look.field_1350), 1f));
        float sx = start.x, sy = start.y, sz = start.z;
        float ex = end.x,   ey = end.y,   ez = end.z;

        float dy = ey - sy;
        // A ray parallel to the page plane never meets it.
        if (Math.abs(dy) < 1e-6f) return null;
        // Worked example: with sy = 0.3 and dy = -0.5, t = (0.0875 - 0.3) / -0.5 = 0.425 lengths
        // of the look vector. There is no upper limit on t.
        float t = (0.35f / 4f - sy) / dy;
        // A negative t means the plane is behind the eye.
        if (t < 0f) return null;

        // Model units are turned into pixels (× 16) for GrimoireBookLayout.hitAt.
        float localX = (sx + t * (ex - sx)) * 16f;
        float localZ = (sz + t * (ez - sz)) * 16f;
        return GrimoireBookLayout.hitAt(localX, localZ);
    }

    /**
     * Returns the nearest table-enchantement block entity to the player's block, or null if none
     * is found. The strict < keeps the first one found when distances tie.
     */
    private static class_2338 findNearestValidTable(class_746 player) {
        class_1937 world = player.method_37908();
        class_2338 origin = player.method_24515();
        class_2338 best = null;
        double bestSq = Double.MAX_VALUE;
        for (class_2338 p : class_2338.method_10097(origin.method_10069(-SCAN_RADIUS, -SCAN_RADIUS, -SCAN_RADIUS),
                origin.method_10069(SCAN_RADIUS, SCAN_RADIUS, SCAN_RADIUS))) {
            if (world.method_8321(p) instanceof TableEnchantementBlockEntity) {
                double sq = p.method_10262(origin);
                if (sq < bestSq) { bestSq = sq; best = p.method_10062(); }
            }
        }
        return best;
    }
}
