/*
 * Defines a blast-furnace block with FACING, LIT and OPEN state and two pieces of geometry kept as
 * pixel boxes for facing field_11043: a door with closed and open positions, and a mold on the
 * front. The outline always joins the full cube with the rotated mold box and adds the open door
 * box when OPEN is set. isDoorHit and isMoldHit turn a hit point back to the base facing and test
 * it against one unrotated box through the shared inBox. The block reuses the vanilla blast
 * furnace translation key and hands uses, ticking and content drops to HautFourneauBlockEntity.
 */
package net.jaltator.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;
import net.jaltator.block.entity.HautFourneauBlockEntity;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Haut-fourneau : une porte qui s'ouvre et se ferme, et un moule en façade.
 */
public class HautFourneauBlock extends class_2237 {

    public static final MapCodec<HautFourneauBlock> CODEC = method_54094(HautFourneauBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    /** Haut-fourneau allumé. */
    public static final class_2746 LIT = class_2741.field_12548;
    /** État de la porte. */
    public static final class_2746 OPEN = class_2741.field_12537;

    public HautFourneauBlock(class_4970.class_2251 properties) {
        super(properties);
        // A newly placed furnace starts facing field_11043, unlit and with its door closed.
        method_9590(method_9595().method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(LIT, false)
                .method_11657(OPEN, false));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    // Reprend le nom du haut-fourneau vanilla.
    @Override
    public String method_9539() {
        return "block.minecraft.blast_furnace";
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, LIT, OPEN);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    // Boîtes en pixels (x1, y1, z1, x2, y2, z2), orientées NORD : la porte fermée, la porte
    // ouverte et le moule.
    private static final float[] DOOR_CLOSED_BOX = {3, 14, 3, 13, 22, 7};
    /**
     * The closed door sits inside the cell from z 3 to 7 but rises to y 22, above the top. The
     * open door swings out to x -2 and z -3. Both door boxes cover y 14..22, while the mold covers
     * y 10..13, so no single hit point can pass both isDoorHit and isMoldHit.
     */
    private static final float[] DOOR_OPEN_BOX = {-2, 14, -3, 5, 22, 6};
    /**
     * The mold runs from z -4 to 2, four pixels out past the front face. It stays in the outline
     * whether or not the door is open.
     */
    private static final float[] MOLD_BOX = {5, 10, -4, 11, 13, 2};

    // Contour = le cube plein + le moule, plus la porte quand elle est ouverte.
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        class_2350 f = state.method_11654(FACING);
        // For field_11034, the mold corners (0.3125, -0.25) and (0.6875, 0.125) rotate to give x
        // 0.875..1.25 and z 0.3125..0.6875. The mold then sticks out on the high-x side.
        class_265 outline = class_259.method_1084(class_259.method_1077(), boxShape(MOLD_BOX, f));
        if (state.method_11654(OPEN)) outline = class_259.method_1084(outline, boxShape(DOOR_OPEN_BOX, f));
        return outline;
    }

    /** Vrai si l'impact tombe dans la boîte de la porte (ouverte ou fermée selon l'état). */
    public static boolean isDoorHit(class_2680 state, class_2338 pos, class_243 hit) {
        // OPEN decides which door box is tested, so the hit region follows the door as it swings.
        return inBox(state, pos, hit, state.method_11654(OPEN) ? DOOR_OPEN_BOX : DOOR_CLOSED_BOX);
    }

    /** Vrai si l'impact tombe dans la boîte du moule. */
    public static boolean isMoldHit(class_2680 state, class_2338 pos, class_243 hit) {
        // The mold box is tested whatever the OPEN value.
        return inBox(state, pos, hit, MOLD_BOX);
    }

    private static boolean inBox(class_2680 state, class_2338 pos, class_243 hit, float[] b) {
        // FACING is read only when the state belongs to a HautFourneauBlock; any other block
        // returns false before any box test.
        if (!(state.method_26204() instanceof HautFourneauBlock)) return false;
        class_2350 f = state.method_11654(FACING);
        // For field_11039, local (x, z) maps back to (1-z, x). A hit at x 0, z 0.5, y 0.7 becomes
        // (0.5, 0) at height 11.2 pixels, which lies inside MOLD_BOX.
        double[] n = unrotate(hit.field_1352 - pos.method_10263(), hit.field_1350 - pos.method_10260(), f); // ré-aligne sur NORD
        double ux = n[0];
        double ly = hit.field_1351 - pos.method_10264();
        double uz = n[1];
        return within(ux, b[0] / 16.0, b[3] / 16.0) && within(ly, b[1] / 16.0, b[4] / 16.0)
                && within(uz, b[2] / 16.0, b[5] / 16.0);
    }

    // Inclusif avec une petite tolérance.
    private static boolean within(double v, double min, double max) {
        // The tolerance covers trigonometric rounding and hits that land exactly on a box face.
        return v >= min - 0.0001 && v <= max + 0.0001;
    }

    /** Boîte en pixels (orientée NORD) convertie en forme du bloc, pivotée. */
    private static class_265 boxShape(float[] b, class_2350 f) {
        // Rotating two opposite corners can reverse their order, so min and max rebuild the lower
        // and upper bounds. y only needs dividing by 16.
        double[] a = rotate(b[0] / 16, b[2] / 16, f);
        double[] c = rotate(b[3] / 16, b[5] / 16, f);
        return class_259.method_31943(Math.min(a[0], c[0]), b[1] / 16, Math.min(a[1], c[1]),
                Math.max(a[0], c[0]), b[4] / 16, Math.max(a[1], c[1]));
    }

    private static double[] rotate(double x, double z, class_2350 f) {
        return rotateTheta(x, z, angle(f));
    }

    private static double[] unrotate(double x, double z, class_2350 f) {
        return rotateTheta(x, z, -angle(f));
    }

    private static double angle(class_2350 f) {
        // The same angle table as the smoker, so both blocks turn their geometry identically for
        // each facing.
        return Math.toRadians(switch (f) {
            case field_11034 -> -90;
            case field_11035 -> 180;
            case field_11039 -> 90;
            default -> 0;
        });
    }

    private static double[] rotateTheta(double x, double z, double t) {
        // The rotation is about the block centre, so the unit cell keeps its place while boxes
        // outside it turn with it.
        double cx = x - 0.5, cz = z - 0.5;
        double cos = Math.cos(t), sin = Math.sin(t);
        return new double[]{0.5 + cx * cos + cz * sin, 0.5 - cx * sin + cz * cos};
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new HautFourneauBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // world.field_9236 chooses clientTick when true and serverTick otherwise. Both are bound
        // through method_31618 to ModBlockEntities.HAUT_FOURNEAU.
        return method_31618(type, ModBlockEntities.HAUT_FOURNEAU,
                world.field_9236
                        ? (w, pos, s, e) -> HautFourneauBlockEntity.clientTick(w, pos, s, e)
                        : (w, pos, s, e) -> HautFourneauBlockEntity.serverTick(w, pos, s, e));
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // The state and hit are forwarded along with the item, so the block entity receives the
        // exact hit point. Without an entity at pos, the field_47731 result is returned.
        if (world.method_8321(pos) instanceof HautFourneauBlockEntity be) {
            return be.useWithItem(stack, state, world, pos, player, hand, hit);
        }
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        if (world.method_8321(pos) instanceof HautFourneauBlockEntity be) {
            return be.useEmptyHand(state, world, pos, player, hit);
        }
        return class_1269.field_5811;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Contents drop only when a different block replaces this one. Changes to FACING, LIT or
        // OPEN keep the inventory and skip super. The drop happens before super runs.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof HautFourneauBlockEntity be) {
                be.dropContents(world, pos);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }

}
