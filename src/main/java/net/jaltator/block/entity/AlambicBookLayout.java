package net.jaltator.block.entity;

/**
 * Carte 2D de la face du livre de l'alambic : rectangles {@code {x0, z0, x1, z1}} en coordonnées
 * de surface, utilisés pour placer le texte/les icônes et pour le test de clic.
 */
public final class AlambicBookLayout {

    private AlambicBookLayout() {}

    /** Zones cliquables des boutons du livre. */
    public static final float[] BTN_PREV = {11.9f, 0.1f, 12.9f, 1.1f};
    /**
     * Surface x grows toward the left column (left spans 8.3 to 12.7, right 3.3 to 7.7), so NEXT
     * is on the right side and PREV on the left.
     */
    public static final float[] BTN_NEXT = {3.1f, 0.1f, 4.1f, 1.1f};
    public static final float[] BTN_HOME = {8.0f, 0.1f, 9.0f, 1.1f};

    public enum Button { PREV, NEXT, HOME }

    /** Zone de l'icône de la recette de base. */
    public static final float[] RECIPE_BASE_ICON = {4.6f, 0.5f, 6.4f, 1.8f};

    // --- deux colonnes de rangées ----------------------------------------------------------------
    public static final float HALF_L_X0 = 8.3f, HALF_L_X1 = 12.7f;
    public static final float HALF_R_X0 = 3.3f, HALF_R_X1 = 7.7f;
    /** Haut/bas des zones de rangées. */
    public static final float ROW_TOP = 5.6f, ROW_BOTTOM = 0.8f;
    /** Bande z du titre d'une colonne. */
    public static final float TITLE_Z0 = 5.9f, TITLE_Z1 = 6.7f;
    public static final int ROWS_PER_HALF = 5;

    /** Vrai si le point (x, z) est dans le rectangle {@code box} (bords inclus). */
    public static boolean inBox(float[] box, double x, double z) {
        return x >= box[0] && x <= box[2] && z >= box[1] && z <= box[3];
    }

    /** Hauteur d'une rangée : les 5 rangées occupent toute la hauteur de la colonne. */
    public static float rowHeight() {
        // (5.6 - 0.8) / 5 = 0.96. The five rows fill the whole column height exactly.
        return (ROW_TOP - ROW_BOTTOM) / ROWS_PER_HALF;          // 0,96
    }

    /** Zone texte du titre d'une colonne : mêmes x que la colonne gauche, bande z du titre. */
    public static float[] titleSlot() {
        return new float[] { HALF_L_X0, TITLE_Z0, HALF_L_X1, TITLE_Z1 };
    }

    /** Zone texte complète de la rangée n°{@code r} (0 = la plus haute en z). */
    public static float[] rowText(boolean left, int r) {
        float x0 = left ? HALF_L_X0 : HALF_R_X0;
        float x1 = left ? HALF_L_X1 : HALF_R_X1;
        // This is the top edge of row r. For example, r = 0 gives 5.6, and r = 4 gives 5.6 - 3.84
        // = 1.76, so that row ends at ROW_BOTTOM 0.8.
        float z1 = ROW_TOP - r * rowHeight();
        return new float[] { x0, z1 - rowHeight(), x1, z1 };
    }

    /** Icône carrée de la taille d'une rangée, au début de la rangée. */
    public static float[] rowIcon(boolean left, int r) {
        float x0 = left ? HALF_L_X0 : HALF_R_X0;
        float z1 = ROW_TOP - r * rowHeight();
        return new float[] { x0, z1 - rowHeight(), x0 + rowHeight(), z1 };
    }

    /** Zone du nom d'une rangée : décalée de {@code 1.2 * rowHeight} après l'icône, jusqu'au bord de la colonne. */
    public static float[] rowName(boolean left, int r) {
        float h = rowHeight();
        // The offset is 1.2 × 0.96 = 1.152. The icon is 0.96 wide, which leaves a 0.192 gap before
        // the name.
        float x0 = (left ? HALF_L_X0 : HALF_R_X0) + 1.2f * h;
        float x1 = left ? HALF_L_X1 : HALF_R_X1;
        float z1 = ROW_TOP - r * h;
        return new float[] { x0, z1 - h, x1, z1 };
    }

    private static boolean in(float[] r, double x, double z) {
        return inBox(r, x, z);
    }

    public static Button buttonAt(double x, double z) {
        if (in(BTN_PREV, x, z)) return Button.PREV;
        if (in(BTN_NEXT, x, z)) return Button.NEXT;
        if (in(BTN_HOME, x, z)) return Button.HOME;
        return null;
    }

    /**
     * Rangée cliquée, ou {@code -1} si rien :
     * <ul>
     *   <li>{@code 0..4} — colonne gauche, rangée {@code n} ;</li>
     *   <li>{@code 5..9} — colonne droite, rangée {@code n-5}.</li>
     * </ul>
     */
    public static int rowAt(double x, double z) {
        // Adjacent rows share an edge z and inBox includes edges. Because rows are tested from r =
        // 0 upward, a click exactly on a shared edge goes to the upper row.
        for (int r = 0; r < ROWS_PER_HALF; r++) {
            if (in(rowText(true, r), x, z)) return r;
            if (in(rowText(false, r), x, z)) return ROWS_PER_HALF + r;
        }
        return -1;
    }
}
