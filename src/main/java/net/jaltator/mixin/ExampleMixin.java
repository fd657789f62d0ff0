/*
 * Mixin into MinecraftServer that writes a log line through Tactile.LOGGER.
 */
package net.jaltator.mixin;

import net.minecraft.server.MinecraftServer;
import net.jaltator.Tactile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class ExampleMixin {
	/**
	 * At HEAD, the log line runs before the target method's body on each call.
	 */
	@Inject(at = @At("HEAD"), method = "method_3735")
	private void init(CallbackInfo info) {
		Tactile.LOGGER.info("Ce message provient du mixin d'exemple de Tactile !");
	}
}
