package net.fabricmc.fabric.api.client.event.lifecycle.v1;

/** Stand-in for Fabric API ClientTickEvents: a plain version, only what the Tactile mod calls. */
public final class ClientTickEvents {
}
