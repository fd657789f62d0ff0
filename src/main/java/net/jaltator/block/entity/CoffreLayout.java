package net.jaltator.block.entity;

import net.minecraft.class_2350;

/**
 * Géométrie du panneau tactile, en px d'un bloc plein (16).
 */
public final class CoffreLayout {
    private CoffreLayout() {}

    public static final int SLOT_COUNT = 15;
    public static final int COLS = 5;
    public static final int ROWS = 3;
    public static final float SLOT_Y = 9.0f;

    /**
     * Pad centres are COL_PITCH apart.
     */
    private static final float[] COL_X = {2.4f, 5.2f, 8.0f, 10.8f, 13.6f};
    /**
     * Rows are ROW_PITCH apart, and z falls from row 0 to row 2.
     */
    private static final float[] ROW_Z = {9.5f, 6.5f, 3.5f};
    private static final float COL_PITCH = 2.8f;
    private static final float ROW_PITCH = 3.0f;
    private static final float FOOT_MIN_X = 1.0f;
    private static final float FOOT_MAX_X = 15.0f;
    private static final float FOOT_MIN_Z = 2.0f;
    private static final float FOOT_MAX_Z = 11.0f;

    /** Centre du pad {@code index} (row-major). */
    public static float slotX(int index) {
        return COL_X[index % COLS];
    }

    public static float slotZ(int index) {
        return ROW_Z[index / COLS];
    }

    /** Clic -> slot 0..14 de la grille, -1 hors zone. */
    public static int slotAt(double nx, double nz) {
        // A point outside the footprint maps to no slot.
        if (nx < FOOT_MIN_X || nx > FOOT_MAX_X || nz < FOOT_MIN_Z || nz > FOOT_MAX_Z) return -1;
        // Rounding picks the nearest centre: nx 6.5 gives (6.5 − 2.4) / 2.8 ≈ 1.46, which is
        // column 1.
        int col = Math.round((float) (nx - COL_X[0]) / COL_PITCH);
        int row = Math.round((ROW_Z[0] - (float) nz) / ROW_PITCH); // z décroît avec la rangée
        // The footprint reaches past the outer centres, so edges are clamped: nz 2 gives row 2.5,
        // rounded to 3 and clamped to 2.
        col = Math.max(0, Math.min(COLS - 1, col));
        row = Math.max(0, Math.min(ROWS - 1, row));
        return row * COLS + col;
    }

    /** Hot-zone du bouton TriMenu (minX, minY, minZ, maxX, maxY, maxZ en px). */
    public static final float[] BUTTON_TRI_BOX = {11.5f, 12, 11, 13.5f, 14.7f, 13};
    /** Bouton SwapMenu. */
    public static final float[] BUTTON_SWAP_BOX = {11.5f, 16, 11, 13.5f, 19, 13};

    // ===== tooltip (px) =====
    /** Plan du tooltip. */
    public static final float TOOLTIP_X0 = 2f, TOOLTIP_X1 = 10f, TOOLTIP_Z0 = 2f, TOOLTIP_Z1 = 11f;
    public static final float TOOLTIP_Y = 12.8f;

    // ===== rotation horizontale =====

    /** Rotation horizontale du repère modèle vers le monde : pivot au centre (0.5,0.5). */
    public static double[] rotate(double x, double z, class_2350 facing) {
        return rotateTheta(x, z, angle(facing));
    }

    public static double[] unrotate(double x, double z, class_2350 facing) {
        // Inverse of rotate: same pivot, opposite angle.
        return rotateTheta(x, z, -angle(facing));
    }

    private static double angle(class_2350 facing) {
        return Math.toRadians(switch (facing) {
            case field_11035 -> 180;
            case field_11034 -> -90;
            case field_11039 -> 90;
            default -> 0;
        });
    }

    private static double[] rotateTheta(double x, double z, double theta) {
        double dx = x - 0.5, dz = z - 0.5;
        double cos = Math.cos(theta), sin = Math.sin(theta);
        // Rotation is about the block centre, so the default facing, with angle 0, leaves points
        // unchanged.
        return new double[]{0.5 + dx * cos + dz * sin, 0.5 - dx * sin + dz * cos};
    }

    // ===== utilitaire =====

    /** Point (px) inclus dans la boîte, tolérance de 0,5 px comprise. */
    public static boolean inBox(double nxPx, double nyPx, double nzPx, float[] b) {
        // Each bound is widened by half a pixel.
        return nxPx >= b[0] - .5 && nxPx <= b[3] + .5 && nyPx >= b[1] - .5 && nyPx <= b[4] + .5
                && nzPx >= b[2] - .5 && nzPx <= b[5] + .5;
    }

}
