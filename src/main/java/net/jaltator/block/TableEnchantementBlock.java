/*
 * Defines an enchanting-table-style block with a horizontal facing and a lit level 0..4, which
 * luminanceFor turns into a light value. Its outline is a 12-pixel base with a raised top pad,
 * precomputed per facing by rotating north-frame pixel boxes about the block centre. Item use,
 * empty-hand use and drops go to the TableEnchantementBlockEntity at the position, which receives
 * the full state, hand and hit data. The ticker picks the entity's clientTick or serverTick by
 * world side.
 */
package net.jaltator.block;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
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
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2758;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;
import net.jaltator.block.entity.TableEnchantementBlockEntity;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

public class TableEnchantementBlock extends class_2237 {

    public static final MapCodec<TableEnchantementBlock> CODEC = method_54094(TableEnchantementBlock::new);

    public static final class_2753 FACING = class_2741.field_12481;

    /** Niveau d'allumage (0..4). */
    public static final int MAX_LIT_LEVEL = 4;
    /**
     * Stored in the block state as "lit_level"; the constructor sets its default to 0.
     */
    public static final class_2758 LIT_LEVEL = class_2758.method_11867("lit_level", 0, MAX_LIT_LEVEL);

    /** Luminance par niveau d'allumage. */
    private static final int[] LIGHT_BY_LEVEL = { 6, 9, 11, 13, 15 };

    private static final Map<class_2350, class_265> OUTLINES = buildOutlines();

    public TableEnchantementBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9595().method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(LIT_LEVEL, 0));
    }

    public static int luminanceFor(class_2680 state) {
        // The property's range 0..MAX_LIT_LEVEL keeps the index inside the array.
        return LIGHT_BY_LEVEL[state.method_11654(LIT_LEVEL)];
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return OUTLINES.get(state.method_11654(FACING));
    }

    /**
     * Outline table d'enchantement : base socle (0,0,0)-(16,12,16) + tapis (2.5,12,0.5)-(13.5,16,15),
     * tourné selon {@code FACING} autour du centre bloc.
     */
    private static Map<class_2350, class_265> buildOutlines() {
        Map<class_2350, class_265> map = new EnumMap<>(class_2350.class);
        // One entry for each direction of the horizontal set, so any FACING value finds a shape.
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            class_265 base = rotatedBox(0, 0, 0, 16, 12, 16, dir);
            class_265 top = rotatedBox(2.5, 12, 0.5, 13.5, 16, 15, dir);
            map.put(dir, class_259.method_1084(base, top));
        }
        return map;
    }

    /** Boîte dans le repère NORD (en pixels, 1/16 de bloc) rotée vers {@code facing}. */
    private static class_265 rotatedBox(double x1, double y1, double z1, double x2, double y2, double z2, class_2350 facing) {
        // Only two opposite corners are rotated. A quarter turn can swap which one is smaller, so
        // min and max rebuild the box. The north top pad (x 2.5..13.5, z 0.5..15 px) becomes x
        // 1..15.5, z 2.5..13.5 for EAST.
        double[] a = rotateXZ(x1 / 16.0, z1 / 16.0, facing);
        double[] b = rotateXZ(x2 / 16.0, z2 / 16.0, facing);
        return class_259.method_1081(
                Math.min(a[0], b[0]), y1 / 16.0, Math.min(a[1], b[1]),
                Math.max(a[0], b[0]), y2 / 16.0, Math.max(a[1], b[1]));
    }

    /** Rotation 90°/step de (x,z) autour du centre (0.5,0.5), depuis le repère NORD. */
    private static double[] rotateXZ(double x, double z, class_2350 facing) {
        // Three steps of (x, z) to (z, 1 - x) equal one turn of (1 - z, x), the same turn
        // JukeboxBlock applies for east, so both blocks rotate their north shapes alike.
        int turns = switch (facing) {
            case field_11034 -> 3; // vers l'EST
            case field_11035 -> 2; // vers le SUD
            case field_11039 -> 1; // vers l'OUEST
            default -> 0; // NORD
        };
        for (int i = 0; i < turns; i++) {
            double nx = z;
            double nz = 1.0 - x;
            x = nx;
            z = nz;
        }
        return new double[] { x, z };
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    public String method_9539() {
        return "block.minecraft.enchanting_table";
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, LIT_LEVEL);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Faces opposite to the placer's horizontal direction.
        return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TableEnchantementBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // world.field_9236 is read once, when the ticker is requested: true picks clientTick,
        // otherwise serverTick.
        return method_31618(type, ModBlockEntities.TABLE_ENCHANTEMENT, world.field_9236
                ? (w, pos, s, be) -> TableEnchantementBlockEntity.clientTick(w, pos, s, be)
                : (w, pos, s, be) -> TableEnchantementBlockEntity.serverTick(w, pos, s, be));
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.method_8321(pos) instanceof TableEnchantementBlockEntity table) {
            // Hands over state, hand and hit as well; with no matching entity at pos, the pass
            // result leaves the interaction to default handling.
            return table.useWithItem(stack, state, world, pos, player, hand, hit);
        }
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8321(pos) instanceof TableEnchantementBlockEntity table) {
            return table.useEmptyHand(state, world, pos, player, hit);
        }
        // Same fallback for an empty hand.
        return class_1269.field_5811;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only a change to another block drops contents; a LIT_LEVEL or FACING change keeps the
        // same block and skips both the drop and super.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof TableEnchantementBlockEntity table) {
                table.dropContents(world, pos);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }
}
