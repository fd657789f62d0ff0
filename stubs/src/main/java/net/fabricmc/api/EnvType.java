package net.fabricmc.api;

/** Stand-in for Fabric Loader EnvType: the physical side. */
public enum EnvType {
    CLIENT,
    SERVER
}
