package net.fabricmc.fabric.api.networking.v1;

/** Stand-in for Fabric API ServerPlayNetworking: a plain version, only what the Tactile mod calls. */
public final class ServerPlayNetworking {
}
