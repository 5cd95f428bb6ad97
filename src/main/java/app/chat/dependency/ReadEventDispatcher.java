/*
 * Broadcasts a notification-read event to registered listeners. The listeners are held in a static
 * list, so any class can add, remove and dispatch without an instance.
 */
package app.chat.dependency;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReadEventDispatcher {

    /**
     * A CopyOnWriteArrayList lets a listener add or remove listeners inside
     * onNotificationReadEvent. Dispatch iterates a snapshot, so such a change takes effect from
     * the next dispatch.
     */
    private static final List<ReadEventListener> listeners
            = new CopyOnWriteArrayList<>();

    public static void dispatchReadEvent() {
        for (ReadEventListener listener : listeners) {
            listener.onNotificationReadEvent();
        }
    }

    /**
     * Null is ignored. A listener added twice is called twice per dispatch, and one remove call
     * takes off one copy.
     */
    public static void addReadListener(ReadEventListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public static void removeReadListener(ReadEventListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public interface ReadEventListener {
        void onNotificationReadEvent();
    }
}
