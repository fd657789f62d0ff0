package net.fabricmc.fabric.api.event.player;

/** Stand-in for Fabric API UseItemCallback: a plain version, only what the Tactile mod calls. */
public interface UseItemCallback {
}
