/*
 * Keeps a process-wide set of button objects and answers whether one was registered; both methods
 * lock on the class.
 */
package guide;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The title-bar buttons that onboarding guides may point at. */
public final class GuideButtons {
    /**
     * Weak keys let a registered button be collected without being removed; lookups use equals.
     */
    private static final Set<Object> BUTTONS = Collections.newSetFromMap(new WeakHashMap<>());

    private GuideButtons() {
    }

    public static synchronized void register(Object button) {
        BUTTONS.add(button);
    }

    public static synchronized boolean isRegistered(Object button) {
        return BUTTONS.contains(button);
    }
}
