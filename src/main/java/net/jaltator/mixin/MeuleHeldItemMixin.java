/*
 * Hooks the first-person held-item renderer of class_759 so that MeuleFirstPersonAnimator can
 * transform the matrix stack just before the item is drawn.
 */
package net.jaltator.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.jaltator.client.render.MeuleFirstPersonAnimator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Poses the main-hand item held on a Meule in first person, just before the held-item renderer draws it. */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public class MeuleHeldItemMixin {
	/**
	 * Injects at the call to method_3233 inside method_3228, so changes made to matrices here
	 * shape the item drawn by that call. The parameter list mirrors method_3228's own, followed by
	 * the CallbackInfo, and most of the parameters go unused.
	 */
	@Inject(method = "method_3228", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_759;method_3233("
			+ "Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Z"
			+ "Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V"))
	private void tactile$meulePose(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
								   class_1799 item, float equipProgress, class_4587 matrices,
								   class_4597 vertexConsumers, int light, CallbackInfo info) {
		// Gets the hand and the partial tick; whether and how that hand is posed is decided inside
		// applyPose.
		MeuleFirstPersonAnimator.applyPose(matrices, hand, tickDelta);
	}
}
