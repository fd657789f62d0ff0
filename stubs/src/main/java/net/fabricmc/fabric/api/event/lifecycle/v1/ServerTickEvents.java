package net.fabricmc.fabric.api.event.lifecycle.v1;

/** Stand-in for Fabric API ServerTickEvents: a plain version, only what the Tactile mod calls. */
public final class ServerTickEvents {
}
