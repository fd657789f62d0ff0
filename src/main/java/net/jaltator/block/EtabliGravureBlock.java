/*
 * Defines an engraving workbench block whose only state is FACING. Its shapes are built once, when
 * the class loads: they are written for facing field_11043 and rotated into the other three. The
 * outline map holds the body joined with the pupitre, while the collision map holds the body
 * alone. A use with an item or with an empty hand goes to the EtabliGravureBlockEntity at the same
 * position, and that entity drops its contents when the block is replaced by a different block.
 */
package net.jaltator.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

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
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;
import net.jaltator.block.entity.EtabliGravureBlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Établi de gravure : un corps et un pupitre ; les formes des autres orientations sont dérivées
 * de l'orientation NORD.
 */
public class EtabliGravureBlock extends class_2237 {

    public static final MapCodec<EtabliGravureBlock> CODEC = method_54094(EtabliGravureBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;

    // Le pupitre (y max 20) vit dans la hitbox mais sort de la collision.
    private static final class_265 BODY_NORTH =
            class_2248.method_9541(0.0, 0.0, 2.0, 6.5, 15.0, 15.0);

    /**
     * x spans -13/16 to 0 and z spans 2/16 to 18/16, so the pupitre overhangs the cell on the
     * low-x side and past the high-z edge. Its top at 20/16 also rises above the cell.
     */
    private static final class_265 PUPITRE_NORTH = class_259.method_31943(
            -13.0 / 16.0, 0.5, 2.0 / 16.0,
            0.0, 20.0 / 16.0, 18.0 / 16.0);

    /**
     * Both maps are filled during class initialisation, so each later shape query is a single map
     * read and no rotation runs per call.
     */
    private static final Map<class_2350, class_265> OUTLINE_SHAPES =
            buildRotated(class_259.method_1084(BODY_NORTH, PUPITRE_NORTH));
    private static final Map<class_2350, class_265> COLLISION_SHAPES =
            buildRotated(BODY_NORTH);

    public EtabliGravureBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default facing, field_11043, is the key that buildRotated stores without any
        // rotation.
        method_9590(method_9595().method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Looks up the precomputed shape for the state's FACING. The map only has keys for the
        // four facings stored in buildRotated.
        return OUTLINE_SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return COLLISION_SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // Interaction logic lives in the block entity. If no EtabliGravureBlockEntity is found at
        // pos, the fixed field_47731 result is returned instead.
        if (world.method_8321(pos) instanceof EtabliGravureBlockEntity etabli) {
            return etabli.useWithItem(stack, world, pos, player, hand);
        }
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        if (world.method_8321(pos) instanceof EtabliGravureBlockEntity etabli) {
            return etabli.useEmptyHand(world, pos, player);
        }
        return class_1269.field_5811;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Contents drop only when the block becomes a different block. A state change that keeps
        // this block, such as a new FACING, skips both the drop and the super call. The drop runs
        // before super, while the entity is still looked up at pos.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof EtabliGravureBlockEntity etabli) {
                etabli.dropContents(world, pos);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new EtabliGravureBlockEntity(pos, state);
    }

    private static Map<class_2350, class_265> buildRotated(class_265 north) {
        // Each facing gets one more quarter turn than the one before, always applied to the
        // previous result. field_11043 gets none, field_11034 one, field_11035 two and field_11039
        // three.
        Map<class_2350, class_265> map = new EnumMap<>(class_2350.class);
        class_265 shape = north;
        map.put(class_2350.field_11043, shape);
        shape = rotateY90(shape);
        map.put(class_2350.field_11034, shape);
        shape = rotateY90(shape);
        map.put(class_2350.field_11035, shape);
        shape = rotateY90(shape);
        map.put(class_2350.field_11039, shape);
        return map;
    }

    /** Rotation de 90° autour de l'axe Y, utilisée pour dériver les formes des autres orientations. */
    private static class_265 rotateY90(class_265 shape) {
        List<class_265> parts = new ArrayList<>();
        // Each box (x1..x2, z1..z2) becomes (1-z2..1-z1, x1..x2), and y is untouched. For example,
        // the pupitre's x -0.8125..0 and z 0.125..1.125 become x -0.125..0.875 and z -0.8125..0,
        // so its overhang moves from the low-x side to the low-z side.
        shape.method_1089((x1, y1, z1, x2, y2, z2) -> parts.add(class_259.method_31943(1.0 - z2, y1, x1, 1.0 - z1, y2, x2)));
        // The rotated boxes are joined one at a time with method_1084, starting from the shape
        // returned by method_1073.
        class_265 result = class_259.method_1073();
        for (class_265 part : parts) {
            result = class_259.method_1084(result, part);
        }
        return result;
    }
}
