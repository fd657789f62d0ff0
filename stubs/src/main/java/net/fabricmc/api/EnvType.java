package net.fabricmc.api;

/** Stand-in for Fabric Loader EnvType: a plain version, only what the Tactile mod calls. */
public enum EnvType {
}
