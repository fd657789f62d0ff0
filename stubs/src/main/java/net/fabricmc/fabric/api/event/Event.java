package net.fabricmc.fabric.api.event;

/**
 * Stand-in for Fabric API Event: holds listeners in registration order; {@link #invoker()} is one callback that
 * calls them (made with {@link EventFactory#createArrayBacked}).
 */
public abstract class Event<T> {
    /** The callback that calls every listener. */
    protected volatile T invoker;

    /** The callback that calls every listener registered so far. */
    public final T invoker() { return invoker; }

    /** Adds a listener. */
    public abstract void register(T listener);
}
