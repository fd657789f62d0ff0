package net.fabricmc.fabric.api.client.rendering.v1;

/** Stand-in for Fabric API WorldRenderEvents: a plain version, only what the Tactile mod calls. */
public final class WorldRenderEvents {
}
