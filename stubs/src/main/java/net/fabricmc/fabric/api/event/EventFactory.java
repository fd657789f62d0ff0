package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

/** Stand-in for Fabric API EventFactory: makes events backed by an array of listeners. */
public final class EventFactory {
    private EventFactory() {}

    /**
     * createArrayBacked(type, invokerFactory): an event whose invoker is {@code invokerFactory} applied to the
     * current listeners (rebuilt at each registration).
     */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<>() {
            @SuppressWarnings("unchecked")
            private T[] listeners = (T[]) Array.newInstance(type, 0);

            {
                invoker = invokerFactory.apply(listeners);
            }

            @Override
            public synchronized void register(T listener) {
                if (listener == null) throw new NullPointerException("listener");
                listeners = Arrays.copyOf(listeners, listeners.length + 1);
                listeners[listeners.length - 1] = listener;
                invoker = invokerFactory.apply(listeners);
            }
        };
    }
}
