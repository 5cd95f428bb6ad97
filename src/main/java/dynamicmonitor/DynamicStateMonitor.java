/*
 * Keeps a static list of listeners; when a view is destroyed, it builds one "viewDestroyed" state
 * with the view's id and gives that same object to each listener in the order they were added.
 */
package dynamicmonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dynamicstate.ControlEventHolder;
import dynamicstate.LobbyStateListenerHolder;

/**
 * Hands the dynamic Flutter container's state changes to its listeners.
 */
public class DynamicStateMonitor {
    /**
     * Copy-on-write, so a listener added during a notify is not called for that notify.
     */
    private static final List<ControlEventHolder> sListeners = new CopyOnWriteArrayList<>();

    public static void addStateListener(ControlEventHolder listener) {
        sListeners.add(listener);
    }

    public static void onViewDestroyed(String id) {
        LobbyStateListenerHolder state = new LobbyStateListenerHolder("viewDestroyed", id);
        for (ControlEventHolder listener : sListeners) {
            listener.onStateChanged(state);
        }
    }
}
