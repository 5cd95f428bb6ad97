package session;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The title-bar buttons of the current session's screens, so that a session change can reach them. */
public final class SessionButtons {
    private static final Set<Object> BUTTONS = Collections.newSetFromMap(new WeakHashMap<>());

    private SessionButtons() {
    }

    public static synchronized void register(Object button) {
        BUTTONS.add(button);
    }

    public static synchronized boolean isRegistered(Object button) {
        return BUTTONS.contains(button);
    }
}
