package net.jaltator.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_7833;
import net.jaltator.block.MeuleBlock;
import net.jaltator.block.entity.MeuleBlockEntity;

/**
 * First-person held-pose animation for tools used on the meule,
 * applied while the player holds the use key on a meule in grind range.
 *
 * <p>It is purely client-side and only adds a tilt to the main-hand item's
 * transform, easing back to the neutral pose when not grinding.</p>
 */
@Environment(EnvType.CLIENT)
public final class MeuleFirstPersonAnimator {

    private MeuleFirstPersonAnimator() {}

    /** Default held pose once eased in (translation blocks, rotation degrees). */
    public static final float POS_X = -0.10f;
    public static final float POS_Y = -0.16f;
    public static final float POS_Z = -0.25f;
    public static final float ROT_X = -55.0f;
    public static final float ROT_Y = 0.0f;
    public static final float ROT_Z = 65.0f;

    /** Degrees of the back-and-forth oscillation around the base pitch. */
    public static final float OSC_AMPLITUDE_DEG = 6.0f;
    /** Radians per tick of the oscillation. */
    public static final float OSC_SPEED = 0.6f;

    /** Per-tick ease rate toward the target (grind) or rest pose. */
    public static final float RAMP = 0.2f;

    /** Eased grind progress: 1 = fully grinding, 0 = at rest. */
    private static float progress;
    private static float prevProgress;

    /**
     * Call this once per client tick. prevProgress is saved first so applyPose can interpolate
     * between the last two values. Each step moves by RAMP and clamps at the target, so progress
     * stays within 0..1 and a full ease takes 5 ticks.
     */
    public static void tick(class_310 client) {
        prevProgress = progress;
        float target = isLocalPlayerGrinding(client) ? 1.0f : 0.0f;
        if (progress < target) {
            progress = Math.min(target, progress + RAMP);
        } else if (progress > target) {
            progress = Math.max(target, progress - RAMP);
        }
    }

    /**
     * Every check must pass for grinding: a player and world present, no screen open, the use key
     * held, a block hit on a meule within grind range, and a held item accepted by isGrindTarget.
     */
    private static boolean isLocalPlayerGrinding(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null || client.field_1755 != null) {
            return false;
        }
        if (!client.field_1690.field_1904.method_1434()) {
            return false;
        }
        if (!(client.field_1765 instanceof class_3965 hit)
                || hit.method_17783() != class_239.class_240.field_1332) {
            return false;
        }
        class_1937 level = client.field_1687;
        if (!(level.method_8320(hit.method_17777()).method_26204() instanceof MeuleBlock)) {
            return false;
        }
        if (!MeuleBlockEntity.withinGrindRange(player, hit.method_17777())) {
            return false;
        }
        return MeuleBlockEntity.isGrindTarget(player.method_6047());
    }

    /** Applies the held-pose tilt, called on the tool's own model only. */
    public static void applyPose(class_4587 matrices, class_1268 hand, float tickDelta) {
        // Only this hand is posed, and the other hand keeps its normal transform.
        if (hand != class_1268.field_5808) {
            return;
        }
        float p = class_3532.method_16439(tickDelta, prevProgress, progress);
        // Near-zero progress counts as at rest, so the transform work is skipped.
        if (p <= 0.001f) {
            return;
        }
        class_746 player = class_310.method_1551().field_1724;
        // Without a player, time stays 0 and the wobble is sin(0) = 0.
        float time = player != null ? player.field_6012 + tickDelta : 0.0f;
        // Always-running oscillation (radians -> degrees).
        float osc = class_3532.method_15374(time * OSC_SPEED) * OSC_AMPLITUDE_DEG;

        // Slide the tool toward the grip point, then tilt it, eased by p.
        matrices.method_46416(POS_X * p, POS_Y * p, POS_Z * p);
        // The slide comes before the rotations, so it is not itself rotated. At 0.6 rad per tick
        // the wobble repeats about every 10.5 ticks. The whole pitch, wobble included, scales by
        // p, so at p = 0.5 the base tilt is -27.5°.
        matrices.method_22907(class_7833.field_40714.rotationDegrees((ROT_X + osc) * p));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(ROT_Z * p));
    }
}
