package net.fabricmc.fabric.api.event;

/** Stand-in for Fabric API Event: a plain version, only what the Tactile mod calls. */
public abstract class Event<T> {
}
