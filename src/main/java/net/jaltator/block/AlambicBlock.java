/*
 * Defines a block with a horizontal FACING that owns an AlambicBlockEntity and hands its
 * interaction, ticking and contents to it. Its outline is built once at class load: three boxes
 * written in 0..16 pixels for field_11043 are turned a quarter at a time in the XZ plane and
 * cached per facing in OUTLINES, so the outline call only reads a map. Ticking is split on
 * world.field_9236 between the entity's static clientTick and serverTick. Both use methods forward
 * to the entity at the position, and fall back to a fixed result when none is found.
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
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;
import net.jaltator.block.entity.AlambicBlockEntity;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

public class AlambicBlock extends class_2237 {

    public static final MapCodec<AlambicBlock> CODEC = method_54094(AlambicBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;

    /** Outline par orientation horizontale. */
    private static final Map<class_2350, class_265> OUTLINES = buildOutlines();

    public AlambicBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default facing is field_11043, for which rotateXZ makes no turn, so the default
        // outline uses the boxes exactly as written.
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11043));
    }

    /**
     * Outline précalculée ; les boîtes sont décrites pour la face nord puis
     * tournées dans le plan XZ.
     */
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return OUTLINES.get(state.method_11654(FACING));
    }

    private static Map<class_2350, class_265> buildOutlines() {
        Map<class_2350, class_265> map = new EnumMap<>(class_2350.class);
        // Each facing visited gets its own three boxes, made from the same pixel numbers and
        // differing only in how many quarter turns rotateXZ applies.
        for (class_2350 facing : class_2350.class_2353.field_11062) {
            // Boîtes en pixels 0..16, orientation nord.
            class_265 potions = rotatedBox(0, 0, 8.5, 6.0, 5.5, 11.5, facing);
            class_265 dome = rotatedBox(8.8, 0, 7.9, 14.8, 9.0, 13.9, facing);
            class_265 book = rotatedBox(1, 0, 0, 15.0, 1.5, 7.5, facing);
            map.put(facing, class_259.method_17786(potions, dome, book));
        }
        return map;
    }

    private static class_265 rotatedBox(double x1, double y1, double z1,
            double x2, double y2, double z2, class_2350 facing) {
        // Only two opposite corners are turned, after x and z are scaled from pixels to 0..1 so
        // each turn can mirror against 1.0.
        double[] a = rotateXZ(x1 / 16.0, z1 / 16.0, facing);
        // For the potions box with one turn, corner (0, 8.5/16) becomes (0.53125, 1.0) and corner
        // (6/16, 11.5/16) becomes (0.71875, 0.625), so after sorting z runs 0.625..1.0.
        double[] b = rotateXZ(x2 / 16.0, z2 / 16.0, facing);
        // Rotation can leave corner a holding the larger coordinate, so min/max put each axis back
        // in ascending order. Y is never rotated.
        return class_259.method_1081(
                Math.min(a[0], b[0]), y1 / 16.0, Math.min(a[1], b[1]),
                Math.max(a[0], b[0]), y2 / 16.0, Math.max(a[1], b[1]));
    }

    /** Rotation du plan XZ (Y fixe) par quarts de tour vers la face cible. */
    private static double[] rotateXZ(double x, double z, class_2350 facing) {
        // Any facing outside the three listed cases, field_11043 among them, gets zero turns and
        // the point comes back unchanged.
        int rotations = switch (facing) {
            case field_11034 -> 3;
            case field_11035 -> 2;
            case field_11039 -> 1;
            default -> 0;
        };
        // Each step maps (x, z) to (z, 1 - x), which keeps points inside 0..1: (0.25, 0.5) becomes
        // (0.5, 0.75) after one step and (0.75, 0.5) after two.
        for (int i = 0; i < rotations; i++) {
            // The new pair is held in nx and nz so the old x is still available when nz is
            // computed.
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
        return "block.minecraft.brewing_stand";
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
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new AlambicBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 world, class_2680 state, class_2591<T> type) {
        // When field_9236 is true this uses clientTick, and serverTick otherwise.
        return method_31618(type, ModBlockEntities.ALAMBIC,
                world.field_9236
                        ? (level, blockPos, blockState, blockEntity) -> AlambicBlockEntity.clientTick(
                                level, blockPos, blockState, blockEntity)
                        : (level, blockPos, blockState, blockEntity) -> AlambicBlockEntity.serverTick(
                                level, blockPos, blockState, blockEntity));
    }

    @Override
    protected class_9062 method_55765(
            class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        // Any other entity at pos, or none, makes the use fall through with field_47731.
        if (world.method_8321(pos) instanceof AlambicBlockEntity alambic) {
            return alambic.useWithItem(stack, state, world, pos, player, hand, hit);
        }
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8321(pos) instanceof AlambicBlockEntity alambic) {
            return alambic.useEmptyHand(state, world, pos, player, hit);
        }
        return class_1269.field_5811;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only a change to a different block counts as removal; a new state of this block, such as
        // another FACING, skips both the drop and super.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof AlambicBlockEntity alambic) {
                // The entity is fetched and emptied before super runs.
                alambic.dropContents(world, pos);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }
}
