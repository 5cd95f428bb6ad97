/*
 * Builds and caches one instance of each requested event class per owner, with both calls locked
 * on the class. The outer map is weak, so an owner that is no longer reachable loses its events
 * even without release.
 */
package eventcenter;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** Events kept per owner (a screen), one of each type, until the owner releases them. */
public final class EventCenter {
    private static final Map<Object, Map<Class<?>, Object>> EVENTS = new WeakHashMap<>();

    private EventCenter() {
    }

    public static synchronized <T> T get(Class<T> type, Object owner) {
        Map<Class<?>, Object> events = EVENTS.get(owner);
        if (events == null) {
            events = new HashMap<>();
            EVENTS.put(owner, events);
        }
        Object event = events.get(type);
        if (event == null) {
            try {
                // The type needs a no-argument constructor; if it is missing or throws, the result
                // is an IllegalArgumentException and nothing is cached.
                event = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no event " + type, e);
            }
            events.put(type, event);
        }
        return type.cast(event);
    }

    public static synchronized void release(Object owner) {
        EVENTS.remove(owner);
    }
}
