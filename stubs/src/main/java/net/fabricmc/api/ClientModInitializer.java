package net.fabricmc.api;

/** Stand-in for Fabric Loader ClientModInitializer: the mod's client entrypoint ("client" in fabric.mod.json). */
public interface ClientModInitializer {
    void onInitializeClient();
}
