package net.jaltator.client;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.jaltator.block.CoffreEnderBlock;
import net.jaltator.block.entity.CoffreEnderBlockEntity;
import net.jaltator.block.entity.CoffreLayout;
import net.jaltator.network.CoffreActionPayload;

/**
 * Client-side interaction for the Coffre d'Ender: mirrors {@link CoffreClient}'s logic (same
 * left-click / sneak / hold rules, same aimed-slot mapping, server-authoritative via
 * {@link CoffreActionPayload} with the block position as identity). Adds {@link #MIRROR}: a
 * value-only client copy of the shared pool's stacks, filled through {@link #setMirror}, and
 * sends a sync request (action 3) whenever the aimed open Coffre d'Ender changes.
 */
@Environment(EnvType.CLIENT)
public final class CoffreEnderClient {

    /**
     * Must stay equal to CoffreClient's value for both blocks to feel the same.
     */
    private static final int HOLD_STACK_TICKS = 6; // same hold delay as the classic coffre

    /** Client-side value-only copy of the shared pool, filled by {@link #setMirror}. */
    private static final class_1799[] MIRROR = new class_1799[CoffreEnderBlockEntity.ENDER_SIZE];
    static {
        // Slots start as empty stacks rather than null, so getStack has a value to return before
        // the first sync arrives.
        Arrays.fill(MIRROR, class_1799.field_8037);
    }

    private static class_2338 activePos;
    private static int holdTicks;
    private static boolean wasPressed;
    private static boolean actedThisPress;
    /** The open-ender position the last sync request was sent for; cleared when none is aimed at, so aiming back re-sends. */
    private static class_2338 lastSyncPos;

    private CoffreEnderClient() {
    }

    public static class_1799 getStack(int slot) {
        // An out-of-range slot gives the empty stack instead of throwing.
        return slot >= 0 && slot < MIRROR.length ? MIRROR[slot] : class_1799.field_8037;
    }

    public static void setMirror(List<class_1799> stacks) {
        for (int i = 0; i < MIRROR.length; i++) {
            // Entries past 27 are ignored, and a shorter list clears the remaining slots to empty.
            MIRROR[i] = i < stacks.size() ? stacks.get(i) : class_1799.field_8037;
        }
    }

    public static void tick(class_310 mc) {
        var player = mc.field_1724;
        var world = mc.field_1687;
        if (player == null || world == null) {
            reset();
            lastSyncPos = null; // no player or world: forget the last sync request
            return;
        }

        // Send a sync request whenever the aimed open Ender position changes.
        class_2338 open = targetedOpenEnder(mc);
        // This runs before the key check, so just aiming at an open Coffre d'Ender sends a
        // request, with no click needed.
        if (open == null) {
            lastSyncPos = null;
        } else if (!open.equals(lastSyncPos)) {
            ClientPlayNetworking.send(new CoffreActionPayload(open, CoffreActionPayload.SYNC, -1));
            // Remembered so the request goes out once per aimed position, not every tick.
            lastSyncPos = open.method_10062();
        }

        // From here on the click handling is the same as in CoffreClient.
        if (!mc.field_1690.field_1886.method_1434()) {
            reset();
            return;
        }
        if (!(mc.field_1765 instanceof class_3965 hit)) {
            reset();
            return;
        }
        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);
        if (!(state.method_26204() instanceof CoffreEnderBlock) || !state.method_11654(CoffreEnderBlock.OPEN)) {
            reset();
            return;
        }

        boolean sneak = player.method_5715();
        int slot = aimedSlot(state, pos, hit);
        boolean newPress = !wasPressed || !pos.equals(activePos);
        if (newPress) {
            activePos = pos;
            holdTicks = 0;
            actedThisPress = false;
            if (sneak) {
                ClientPlayNetworking.send(new CoffreActionPayload(pos, CoffreActionPayload.RESTOCK, -1));
                actedThisPress = true;
            } else if (slot >= 0) {
                ClientPlayNetworking.send(new CoffreActionPayload(pos, CoffreActionPayload.TAKE_ONE, slot));
            }
        } else if (!sneak && slot >= 0 && !actedThisPress && ++holdTicks >= HOLD_STACK_TICKS) {
            ClientPlayNetworking.send(new CoffreActionPayload(pos, CoffreActionPayload.TAKE_STACK, slot));
            actedThisPress = true;
        }
        wasPressed = true;
    }

    /**
     * The Ender position currently being looked at AND open, or null — independent of
     * attack/sneak state.
     */
    private static class_2338 targetedOpenEnder(class_310 mc) {
        // Reads mc.field_1687 without a null check; tick calls this only after confirming world is
        // non-null.
        if (!(mc.field_1765 instanceof class_3965 hit)) return null;
        class_2680 state = mc.field_1687.method_8320(hit.method_17777());
        if (!(state.method_26204() instanceof CoffreEnderBlock) || !state.method_11654(CoffreEnderBlock.OPEN)) return null;
        return hit.method_17777();
    }

    private static int aimedSlot(class_2680 state, class_2338 pos, class_3965 hit) {
        class_243 p = hit.method_17784();
        // The 11 px cut-off must match CoffreClient so slot mapping agrees between the two blocks.
        if (((p.field_1351 - pos.method_10264()) * 16.0) > 11.0) return -1;
        double[] local = CoffreLayout.unrotate(p.field_1352 - pos.method_10263(), p.field_1350 - pos.method_10260(),
                state.method_11654(CoffreEnderBlock.FACING));
        return CoffreLayout.slotAt(local[0] * 16.0, local[1] * 16.0);
    }

    private static void reset() {
        wasPressed = false;
        holdTicks = 0;
        actedThisPress = false;
        activePos = null;
    }
}
