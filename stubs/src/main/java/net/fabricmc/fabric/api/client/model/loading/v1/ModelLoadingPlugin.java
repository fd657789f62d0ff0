package net.fabricmc.fabric.api.client.model.loading.v1;

/** Stand-in for Fabric API ModelLoadingPlugin: a plain version, only what the Tactile mod calls. */
public interface ModelLoadingPlugin {
}
