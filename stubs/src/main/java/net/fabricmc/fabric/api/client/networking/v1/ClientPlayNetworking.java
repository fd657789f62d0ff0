package net.fabricmc.fabric.api.client.networking.v1;

/** Stand-in for Fabric API ClientPlayNetworking: a plain version, only what the Tactile mod calls. */
public final class ClientPlayNetworking {
}
