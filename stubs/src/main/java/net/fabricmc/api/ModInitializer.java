package net.fabricmc.api;

/** Stand-in for Fabric Loader ModInitializer: the mod's common entrypoint ("main" in fabric.mod.json). */
public interface ModInitializer {
    void onInitialize();
}
