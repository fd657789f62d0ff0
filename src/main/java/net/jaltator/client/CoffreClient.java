package net.jaltator.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.jaltator.block.CoffreBlock;
import net.jaltator.block.entity.CoffreLayout;
import net.jaltator.network.CoffreActionPayload;

/**
 * Client-side left-click handling for an open {@link CoffreBlock}. The player's own pick-result
 * says which slot (if any) is under the cursor. Server-authoritative: only a
 * {@link CoffreActionPayload} with the block position, an action id and the slot is sent.
 * <p>Left-click on a slot sends action 0; holding the click on a slot for
 * {@link #HOLD_STACK_TICKS} ticks sends action 2 once per press. Sneak + left-click sends
 * action 1 without a slot.
 */
@Environment(EnvType.CLIENT)
public final class CoffreClient {

    /**
     * Hold counting starts the tick after the press, so at 20 ticks per second the hold action
     * fires about 0.3 s after the click.
     */
    private static final int HOLD_STACK_TICKS = 6; // ticks of holding before the hold action

    private static class_2338 activePos;
    private static int holdTicks;
    private static boolean wasPressed;
    private static boolean actedThisPress;

    private CoffreClient() {
    }

    public static void tick(class_310 mc) {
        var player = mc.field_1724;
        var world = mc.field_1687;
        if (player == null || world == null || !mc.field_1690.field_1886.method_1434()
                || !(mc.field_1765 instanceof class_3965 hit)) {
            // Clearing everything whenever the key is up or the aim is not on a block makes the
            // next press start from scratch.
            reset();
            return;
        }
        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);
        if (!(state.method_26204() instanceof CoffreBlock) || !state.method_11654(CoffreBlock.OPEN)) {
            reset();
            return;
        }

        boolean sneak = player.method_5715();
        int slot = aimedSlot(state, pos, hit);
        // A press is new when the key was up last tick or the aimed coffre changed, so sliding
        // onto another coffre while holding starts a fresh press.
        boolean newPress = !wasPressed || !pos.equals(activePos);
        if (newPress) {
            activePos = pos;
            holdTicks = 0;
            actedThisPress = false;
            if (sneak) {
                ClientPlayNetworking.send(new CoffreActionPayload(pos, CoffreActionPayload.RESTOCK, -1));
                // A sneak click uses up the press, so holding afterwards never sends the hold
                // action.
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

    /** Maps the aimed hit point into the block's unrotated layout and returns the slot there, or -1. */
    private static int aimedSlot(class_2680 state, class_2338 pos, class_3965 hit) {
        class_243 p = hit.method_17784(); // world-space hit point
        // Hit height in block pixels: a hit at y + 0.75 is 12 px and maps to no slot.
        if (((p.field_1351 - pos.method_10264()) * 16.0) > 11.0) return -1; // above 11 px: no slot
        double[] local = CoffreLayout.unrotate(p.field_1352 - pos.method_10263(), p.field_1350 - pos.method_10260(),
                state.method_11654(CoffreBlock.FACING));
        return CoffreLayout.slotAt(local[0] * 16.0, local[1] * 16.0);
    }

    private static void reset() {
        wasPressed = false;
        holdTicks = 0;
        actedThisPress = false;
        activePos = null;
    }
}
