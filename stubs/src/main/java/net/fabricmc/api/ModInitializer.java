package net.fabricmc.api;

/** Stand-in for Fabric Loader ModInitializer: a plain version, only what the Tactile mod calls. */
public interface ModInitializer {
}
