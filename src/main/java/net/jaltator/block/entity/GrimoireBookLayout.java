package net.jaltator.block.entity;

/**
 * Layout of the Grimoire's open-book face: regions on the left and right
 * pages, plus a hit test mapping a face-relative point to the region it hits.
 */
public final class GrimoireBookLayout {
    private GrimoireBookLayout() {}

    /** Number of enchant offer rows. */
    public static final int OFFER_COUNT = 3;

    // ---- Regions as {x0, z0, x1, z1} in face coordinates (inclusive). ----
    //
    // One page (LX0..LX1) hosts the item icon, name and stats; the other
    // (RX0..RX1) hosts the enchant offers and the two action buttons at the
    // bottom.
    public static final float LX0 = 8.3f, LX1 = 12.7f;
    public static final float[] CTX_ITEM_ICON = {LX0, 5.0f,  LX0 + 1.6f, 6.5f};
    /**
     * Starts at 10.0, just right of the icon's right edge at 9.900001.
     */
    public static final float[] CTX_ITEM_NAME = {LX0 + 1.7f, 5.2f, LX1, 6.5f};
    public static final float[] CTX_POWER     = {LX0, 3.9f,  LX1, 4.8f };
    public static final float[] CTX_BOOKS     = {LX0, 2.9f,  LX1, 3.8f };
    public static final float[] CTX_LAPIS     = {LX0, 1.9f,  LX1, 2.8f };
    public static final float[] CTX_GLYPHS    = {LX0, 0.6f,  LX1, 1.7f };

    // Offer rows, OFFER_H tall, stacked downward from OFFER_TOP.
    private static final float OFFER_TOP = 6.5f;
    private static final float OFFER_H   = 1.35f;
    public static float[] offerBox(int i) {
        // Rows are stacked downward: i=0 spans z 5.15..6.5, i=1 3.8..5.15, i=2 2.45..3.8.
        float z1 = OFFER_TOP - i * OFFER_H;
        return new float[]{RX0, z1 - OFFER_H, RX1, z1};
    }
    public static float[] offerName(int i) {
        float[] b = offerBox(i); float z1 = OFFER_TOP - i * OFFER_H;
        // The name takes the top 0.837 of the row; for i=0 that is z 5.663..6.5.
        return new float[]{b[0], z1 - .837f, b[2], z1};
    }
    public static float[] offerCost(int i) {
        float z1 = OFFER_TOP - i * OFFER_H;
        // The cost takes the rest of the row below the name; for i=0 that is z 5.15..5.663.
        return new float[]{RX0, z1 - OFFER_H, RX1, z1 - .837f};
    }

    // Action buttons below the offer rows.
    public static final float RX0 = 3.3f, RX1 = 7.7f;
    public static final float[] REROLL = {RX0, 1.35f, RX1, 2.45f};
    public static final float[] CLOSE  = {RX0, 0.3f, RX1, 1.3f};

    /** What a grimoire face-relative point hits. */
    public enum Kind { OFFER, REROLL, CLOSE }
    public record Hit(Kind kind, int index) {}

    /** Hit-test grimoire-face coords; returns null on a miss. */
    public static Hit hitAt(double x, double z) {
        // Offers are tested before the buttons, so a shared edge (row 2's bottom and REROLL's top
        // are both 2.45) resolves to the offer, and between rows the lower index wins.
        for (int i = 0; i < OFFER_COUNT; i++) {
            if (in(offerBox(i), x, z)) return new Hit(Kind.OFFER, i);
        }
        // Buttons carry index -1; only OFFER hits carry a row index (0..OFFER_COUNT-1).
        if (in(REROLL, x, z)) return new Hit(Kind.REROLL, -1);
        // Points with z strictly between 1.3 and 1.35 fall between CLOSE and REROLL and miss.
        if (in(CLOSE, x, z)) return new Hit(Kind.CLOSE, -1);
        return null;
    }

    private static boolean in(float[] b, double x, double z) {
        return x >= b[0] && x <= b[2] && z >= b[1] && z <= b[3];
    }
}
