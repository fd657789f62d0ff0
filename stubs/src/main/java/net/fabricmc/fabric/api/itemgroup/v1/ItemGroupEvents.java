package net.fabricmc.fabric.api.itemgroup.v1;

/** Stand-in for Fabric API ItemGroupEvents: a plain version, only what the Tactile mod calls. */
public final class ItemGroupEvents {
}
