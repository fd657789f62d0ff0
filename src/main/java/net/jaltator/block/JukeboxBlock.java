/*
 * Defines a horizontally facing jukebox block whose outline is a full cube plus a raised arm on
 * top, rotated to match its facing. Item use and empty-hand use are forwarded to the
 * JukeboxBlockEntity at the position. An empty-hand click also reports whether the hit landed on
 * the arm's top footprint, which isNeedleHit tests by rotating the hit back into the north-facing
 * frame. Client and server both tick through JukeboxBlockEntity.tick, and the entity drops its
 * contents when the block is replaced by a different block.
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
import net.minecraft.class_243;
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
import net.jaltator.block.entity.JukeboxBlockEntity;
import net.jaltator.registry.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

public class JukeboxBlock extends class_2237 {

    /**
     * Codec built from the settings constructor and returned by method_53969.
     */
    public static final MapCodec<JukeboxBlock> CODEC = method_54094(JukeboxBlock::new);

    public static final class_2753 FACING = class_2741.field_12481;

    // Needle slot region on the north-facing model (16px units), at y >= 16.
    private static final double NEEDLE_MIN_X = 1.0;
    private static final double NEEDLE_MAX_X = 7.0;
    private static final double NEEDLE_MIN_Z = 6.0;
    private static final double NEEDLE_MAX_Z = 10.0;
    /**
     * These bounds match ARM_NORTH's footprint (0.0625..0.4375 by 0.375..0.625 blocks, i.e. 1..7
     * by 6..10 px). Height only needs to reach the cube top, because the arm's own outline ends at
     * 1.25 blocks (20 px).
     */
    private static final double NEEDLE_MIN_Y = 16.0;

    /**
     * Given in block units, not pixels: the arm sits on the cube top from y 1.0 to 1.25.
     */
    private static final class_265 ARM_NORTH = class_259.method_31943(
            0.0625, 1.0, 0.375, 0.4375, 1.25, 0.625);
    /**
     * Built once: the full cube united with the arm for north, then turned a quarter step at a
     * time for east, south and west.
     */
    private static final Map<class_2350, class_265> OUTLINE_SHAPES =
            buildRotated(class_259.method_1084(class_259.method_1077(), ARM_NORTH));

    public JukeboxBlock(class_4970.class_2251 settings) {
        super(settings);
        // Default state faces north; placement replaces it.
        this.method_9590(this.method_9595().method_11664()
                .method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    public String method_9539() {
        // Reuses the game's existing jukebox translation key for the displayed name.
        return "block.minecraft.jukebox";
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Faces opposite to the placer's horizontal direction, so the front points back at the
        // player.
        return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return OUTLINE_SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // This shape query returns a plain cube, so the arm exists only in the outline, which is
        // also what lets a click land above y 16.
        return class_259.method_1077();
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new JukeboxBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // method_31618 yields the ticker only when the requested type is ModBlockEntities.JUKEBOX;
        // the same static tick runs on both sides.
        return method_31618(type, ModBlockEntities.JUKEBOX,
                (level, blockPos, blockState, blockEntity) -> JukeboxBlockEntity.tick(level, blockPos, blockState, blockEntity));
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.method_8321(pos) instanceof JukeboxBlockEntity jb) {
            return jb.useWithItem(stack, world, pos, player);
        }
        // With no JukeboxBlockEntity at pos, the pass result leaves the interaction to default
        // handling.
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8321(pos) instanceof JukeboxBlockEntity jb) {
            boolean needle = isNeedleHit(hit, pos, state.method_11654(FACING));
            return jb.useEmptyHand(world, pos, player, needle);
        }
        return class_1269.field_5811;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Runs only when the block itself changes; a FACING-only change keeps the same block and
        // skips both dropping and super.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof JukeboxBlockEntity jb) {
                // Dropped before super runs, while the entity is still found at pos.
                jb.dropContents(world, pos);
            }
            super.method_9536(state, world, pos, newState, moved);
        }
    }

    /**
     * Subtracts the block origin, rotates x and z into the north frame, scales to pixels, then
     * tests the bounds inclusively. Example, facing east, local hit (0.5, 1.1, 0.25): toNorth
     * gives (0.25, 0.5), so 4 px and 8 px; height 17.6 px; all inside, so the result is true.
     */
    private static boolean isNeedleHit(class_3965 hit, class_2338 pos, class_2350 facing) {
        class_243 hitPos = hit.method_17784();
        double[] north = toNorth(hitPos.field_1352 - pos.method_10263(), hitPos.field_1350 - pos.method_10260(), facing);
        double nx = north[0] * 16.0;
        double nz = north[1] * 16.0;
        double height = (hitPos.field_1351 - pos.method_10264()) * 16.0;
        return height >= NEEDLE_MIN_Y
                && nx >= NEEDLE_MIN_X && nx <= NEEDLE_MAX_X
                && nz >= NEEDLE_MIN_Z && nz <= NEEDLE_MAX_Z;
    }

    /**
     * Each step maps (x, z) to (z, 1 - x), which undoes one rotateY90 turn; so EAST needs one
     * step, SOUTH two and WEST three. Inputs are block-local, 0..1.
     */
    private static double[] toNorth(double x, double z, class_2350 facing) {
        int turns = switch (facing) {
            case field_11034 -> 1;   // EAST
            case field_11035 -> 2;   // SOUTH
            case field_11039 -> 3;   // WEST
            default -> 0;
        };
        for (int i = 0; i < turns; i++) {
            double nx = z;
            double nz = 1.0 - x;
            x = nx;
            z = nz;
        }
        return new double[] { x, z };
    }

    /**
     * Each direction gets the previous one turned once more, so the order north, east, south, west
     * must match toNorth's step counts.
     */
    private static Map<class_2350, class_265> buildRotated(class_265 north) {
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

    /**
     * Point (x, z) goes to (1 - z, x), and taking 1 - z2 as the low edge keeps min below max. The
     * north arm (x 1..7, z 6..10 px) becomes x 6..10, z 1..7 for east. Boxes are collected first,
     * then unioned onto an empty shape.
     */
    private static class_265 rotateY90(class_265 shape) {
        List<class_265> boxes = new ArrayList<>();
        shape.method_1089((x1, y1, z1, x2, y2, z2) ->
                boxes.add(class_259.method_31943(1.0 - z2, y1, x1, 1.0 - z1, y2, x2)));
        class_265 result = class_259.method_1073();
        for (class_265 box : boxes) {
            result = class_259.method_1084(result, box);
        }
        return result;
    }
}
