/*
 * Defines a smoker block with FACING, LIT and OPEN state. Its door is kept as pixel boxes written
 * for facing field_11043 and turned about the block centre to match FACING. The outline and
 * isDoorHit share the same rotation code: boxShape turns a box into world orientation, while
 * isDoorHit turns the hit point back by the opposite angle and tests it against the unturned box.
 * Uses and ticking are delegated to FumoirBlockEntity, with separate client and server tick
 * methods, and that entity drops its contents when the block becomes a different block.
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
import net.jaltator.block.entity.FumoirBlockEntity;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Bloc du fumoir, avec une porte qui s'ouvre et se ferme.
 */
public class FumoirBlock extends class_2237 {

    public static final MapCodec<FumoirBlock> CODEC = method_54094(FumoirBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    /** Fumoir allumé. */
    public static final class_2746 LIT = class_2741.field_12548;
    /** Porte ouverte. */
    public static final class_2746 OPEN = class_2741.field_12537;

    public FumoirBlock(class_4970.class_2251 properties) {
        super(properties);
        // A newly placed smoker starts facing field_11043, unlit and with its door closed.
        method_9590(method_9595().method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(LIT, false)
                .method_11657(OPEN, false));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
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

    /** Boîtes de la porte en pixels (x1, y1, z1, x2, y2, z2), orientées NORD. */
    private static final float[] DOOR_CLOSED_BOX = {3, 8, -1, 13, 12, 2};
    private static final float[] DOOR_OPEN_BOX = {-6, 8, -4, 4, 12, 2};

    // Contour = le cube plein, plus la porte quand elle est ouverte.
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        if (state.method_11654(OPEN)) {
            // DOOR_CLOSED_BOX never enters the outline; only isDoorHit uses it.
            return class_259.method_1084(class_259.method_1077(), boxShape(DOOR_OPEN_BOX, state.method_11654(FACING)));
        }
        return class_259.method_1077();
    }

    /** Vrai si l'impact tombe dans la boîte de la porte (ouverte ou fermée selon l'état). */
    public static boolean isDoorHit(class_2680 state, class_2338 pos, class_243 hit) {
        // FACING and OPEN are read only when the state belongs to a FumoirBlock; any other block
        // gives false straight away.
        if (!(state.method_26204() instanceof FumoirBlock)) return false;
        class_2350 f = state.method_11654(FACING);
        // The hit is made relative to the block corner and then turned back to facing field_11043.
        // For field_11034, local (x, z) maps to (z, 1-x). So a hit at x 0.9, z 0.5 becomes (0.5,
        // 0.1), which lies inside the closed box's x range 0.1875..0.8125 and z range
        // -0.0625..0.125.
        double[] n = unrotate(hit.field_1352 - pos.method_10263(), hit.field_1350 - pos.method_10260(), f);
        double ux = n[0];
        double ly = hit.field_1351 - pos.method_10264(); // Y inchangé par la rotation
        double uz = n[1];
        float[] b = state.method_11654(OPEN) ? DOOR_OPEN_BOX : DOOR_CLOSED_BOX;
        return within(ux, b[0] / 16.0, b[3] / 16.0) && within(ly, b[1] / 16.0, b[4] / 16.0)
                && within(uz, b[2] / 16.0, b[5] / 16.0);
    }

    // Inclusif avec une petite tolérance.
    private static boolean within(double v, double min, double max) {
        // The tolerance absorbs rounding left by the trigonometric rotation, and it also accepts
        // hits landing exactly on a box face.
        return v >= min - 0.0001 && v <= max + 0.0001;
    }

    /** Boîte en pixels (orientée NORD) convertie en forme du bloc, pivotée selon l'orientation. */
    private static class_265 boxShape(float[] b, class_2350 f) {
        // Only two opposite corners are rotated, and min/max then rebuilds a proper box because a
        // rotation can swap which corner is lower. For field_11035, the closed door becomes x
        // 0.1875..0.8125 and z 0.875..1.0625.
        double[] a = rotate(b[0] / 16, b[2] / 16, f);
        double[] c = rotate(b[3] / 16, b[5] / 16, f);
        return class_259.method_31943(Math.min(a[0], c[0]), b[1] / 16, Math.min(a[1], c[1]),
                Math.max(a[0], c[0]), b[4] / 16, Math.max(a[1], c[1]));
    }

    private static double[] rotate(double x, double z, class_2350 f) {
        return rotateTheta(x, z, angle(f));
    }

    /** Inverse la rotation : ré-aligne une position monde sur l'orientation NORD. */
    private static double[] unrotate(double x, double z, class_2350 f) {
        return rotateTheta(x, z, -angle(f));
    }

    private static double angle(class_2350 f) {
        // These angles make rotate agree with the quarter turn in EtabliGravureBlock.rotateY90.
        // For field_11034, -90° gives (x, z) -> (1-z, x).
        return Math.toRadians(switch (f) {
            case field_11034 -> -90;
            case field_11035 -> 180;
            case field_11039 -> 90;
            default -> 0;
        });
    }

    private static double[] rotateTheta(double x, double z, double t) {
        // The rotation is about the block centre (0.5, 0.5), so the unit cell maps onto itself.
        // cos and sin of multiples of 90° leave tiny non-zero residues, which the tolerance in
        // within covers.
        double cx = x - 0.5, cz = z - 0.5;
        double cos = Math.cos(t), sin = Math.sin(t);
        return new double[]{0.5 + cx * cos + cz * sin, 0.5 - cx * sin + cz * cos};
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new FumoirBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // world.field_9236 selects clientTick when true and serverTick otherwise. Either one is
        // passed to method_31618 together with ModBlockEntities.FUMOIR.
        return method_31618(type, ModBlockEntities.FUMOIR,
                world.field_9236
                        ? (w, pos, s, e) -> FumoirBlockEntity.clientTick(w, pos, s, e)
                        : (w, pos, s, e) -> FumoirBlockEntity.serverTick(w, pos, s, e));
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // Unlike the workbench, this passes state and hit through to the block entity, so the
        // entity receives the exact hit point.
        if (world.method_8321(pos) instanceof FumoirBlockEntity fumoir) {
            return fumoir.useWithItem(stack, state, world, pos, player, hand, hit);
        }
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        if (world.method_8321(pos) instanceof FumoirBlockEntity fumoir) {
            return fumoir.useEmptyHand(state, world, pos, player, hit);
        }
        return class_1269.field_5811;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Contents drop only when the block is replaced by another block. Toggling LIT or OPEN
        // keeps the same block and leaves the contents in place.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof FumoirBlockEntity fumoir) {
                fumoir.dropContents(world, pos);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }
}
