package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.class_4002;

/** Stand-in for Fabric API FabricSpriteProvider: the sprites handed to a pending particle factory. */
@FunctionalInterface
public interface FabricSpriteProvider extends class_4002 {
}
