package net.minecraft;

/** Stand-in for Minecraft's BakedModelManager (class_1092): a plain version, only what the Tactile mod calls. */
public class class_1092 implements net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager {
}
