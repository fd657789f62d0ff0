/*
 * Defines a facing block that also falls, backed by an EnclumeBlockEntity that takes both use
 * actions, its contents on removal and a client-only tick. One three-cuboid shape written for
 * field_11043 is turned a quarter at a time to give the shapes for field_11034, field_11035 and
 * field_11039, and the same cached shape serves both outline and collision. Falling is configured
 * in method_10132, and two falling callbacks each raise a fixed world event unless method_5701 is
 * true on the falling entity. The ticker exists only on the client and only for
 * ModBlockEntities.ENCLUME, as checked by validateTicker.
 */
package net.jaltator.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1540;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2346;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;
import net.jaltator.block.entity.EnclumeBlockEntity;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

public class EnclumeBlock extends class_2346 implements class_2343 {

    public static final MapCodec<EnclumeBlock> CODEC = method_54094(EnclumeBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;

    /**
     * Forme (outline et collision) pour la face nord, en 3 cuboïdes ;
     * les autres orientations s'en déduisent par rotation.
     */
    private static final class_265 SHAPE_NORTH = class_259.method_17786(
            class_2248.method_9541(2.5, 0.0, 1.5, 12.5, 4.0, 14.5),
            class_2248.method_9541(5.5, 4.0, 2.5, 9.5, 9.0, 12.5),
            class_2248.method_9541(3.5, 9.0, 0.5, 11.5, 16.0, 14.5));

    /**
     * Initialised after SHAPE_NORTH because static fields run in declaration order; moving this
     * line above it would hand buildRotatedShapes a null base shape.
     */
    private static final Map<class_2350, class_265> SHAPES = buildRotatedShapes();

    public EnclumeBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2346> method_53969() {
        return CODEC;
    }

    @Override
    public String method_9539() {
        return "block.minecraft.anvil";
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Collision reads the same map as the outline, so any edit to SHAPE_NORTH changes both.
        return SHAPES.get(state.method_11654(FACING));
    }

    private static Map<class_2350, class_265> buildRotatedShapes() {
        Map<class_2350, class_265> map = new EnumMap<>(class_2350.class);
        // Each facing is one more quarter turn of the previous result, so field_11039 is three
        // turns from the base shape.
        class_265 shape = SHAPE_NORTH;
        map.put(class_2350.field_11043, shape);
        // One turn here maps (x, z) to (1 - z, x), the same as three steps of
        // AlambicBlock.rotateXZ, which that class also uses for field_11034.
        shape = rotateY90(shape);
        map.put(class_2350.field_11034, shape);
        shape = rotateY90(shape);
        map.put(class_2350.field_11035, shape);
        shape = rotateY90(shape);
        map.put(class_2350.field_11039, shape);
        return map;
    }

    /** Quart de tour autour de Y, boîte par boîte (coordonnées 0..1). */
    private static class_265 rotateY90(class_265 shape) {
        List<class_265> boxes = new ArrayList<>();
        // Each box becomes (1 - z2, y1, x1, 1 - z1, y2, x2); since 1 - z2 ≤ 1 - z1 the minimums
        // stay below the maximums without sorting. The first base box, x 2.5..12.5 and z 1.5..14.5
        // pixels, becomes x 0.09375..0.90625 and z 0.15625..0.78125.
        shape.method_1089((x1, y1, z1, x2, y2, z2) ->
                boxes.add(class_259.method_31943(1.0 - z2, y1, x1, 1.0 - z1, y2, x2)));
        // All boxes are collected first, then joined one at a time onto result, which starts from
        // method_1073.
        class_265 result = class_259.method_1073();
        for (class_265 box : boxes) {
            result = class_259.method_1084(result, box);
        }
        return result;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected void method_10132(class_1540 fallingBlockEntity) {
        fallingBlockEntity.method_6965(2.0f, 40); // dégâts de chute : 2 par bloc, 40 au plus
        fallingBlockEntity.field_7194 = null;
    }

    @Override
    public void method_10127(class_1937 world, class_2338 pos, class_2680 fallingBlockState, class_2680 currentStateInPos, class_1540 fallingBlockEntity) {
        // This callback and method_10129 both skip their event when method_5701 is true on the
        // falling entity.
        if (!fallingBlockEntity.method_5701()) {
            world.method_20290(1031, pos, 0);
        }
    }

    @Override
    public void method_10129(class_1937 world, class_2338 pos, class_1540 fallingBlockEntity) {
        if (!fallingBlockEntity.method_5701()) {
            world.method_20290(1029, pos, 0);
        }
    }

    @Override
    public class_1282 method_32898(class_1297 attacker) {
        // The source comes from the attacker's own method_48923() and is given the attacker back
        // as argument.
        return attacker.method_48923().method_48810(attacker);
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new EnclumeBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 world, class_2680 state, class_2591<T> type) {
        if (!world.field_9236) return null; // tick côté client uniquement
        // validateTicker gives null for any type other than ENCLUME, so other entity types get no
        // ticker here.
        return validateTicker(type, ModBlockEntities.ENCLUME,
                (level, blockPos, blockState, blockEntity) -> EnclumeBlockEntity.clientTick(
                        level, blockPos, blockState, blockEntity));
    }

    @Nullable
    private static <E extends class_2586, A extends class_2586> class_5558<A> validateTicker(
            class_2591<A> givenType, class_2591<E> expectedType, class_5558<? super E> ticker) {
        // The unchecked cast only runs when both arguments are the same type object, so A and E
        // then name one entity class; any mismatch yields null.
        return expectedType == givenType ? (class_5558<A>) ticker : null;
    }

    @Override
    protected class_9062 method_55765(
            class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        // Any other entity at pos, or none, falls through with field_47731.
        if (world.method_8321(pos) instanceof EnclumeBlockEntity enclume) {
            return enclume.useWithItem(stack, state, world, pos, player, hand, hit);
        }
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8321(pos) instanceof EnclumeBlockEntity enclume) {
            return enclume.useEmptyHand(state, world, pos, player, hit);
        }
        return class_1269.field_5811;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only replacement by a different block drops contents; a new FACING on this block skips
        // both the drop and super.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof EnclumeBlockEntity enclume) {
                enclume.dropContents(world, pos);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }
}
