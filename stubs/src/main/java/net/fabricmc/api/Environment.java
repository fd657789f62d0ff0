package net.fabricmc.api;

/** Stand-in for Fabric Loader @Environment: a plain version, only what the Tactile mod calls. */
public @interface Environment {
}
