package net.fabricmc.fabric.api.networking.v1;

/** Stand-in for Fabric API PayloadTypeRegistry: a plain version, only what the Tactile mod calls. */
public interface PayloadTypeRegistry<B> {
}
