package net.fabricmc.api;

/** Stand-in for Fabric Loader ClientModInitializer: a plain version, only what the Tactile mod calls. */
public interface ClientModInitializer {
}
