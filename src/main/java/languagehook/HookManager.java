/*
 * A singleton that forwards to LanguageHookManager's singleton. Its tracker hands each event to
 * that manager's event listener. Its wrapper is that manager's context wrapper.
 */
package languagehook;

import android.content.Context;

/**
 * The language hook under the names that the v1 route Activities use.
 */
public class HookManager {
    private static final HookManager sInstance = new HookManager();

    public static HookManager getInstance() {
        return sInstance;
    }

    public Tracker getTracker() {
        // The event listener is fetched again on each record call, not captured once.
        return (event, context) -> LanguageHookManager.getInstance().getEventListener().onEvent(event, context);
    }

    public LanguageHookManager.ContextWrapper getWrapper() {
        return LanguageHookManager.getInstance().getContextWrapper();
    }

    public interface Tracker {
        void record(String event, Context context);
    }
}
