package viewhost;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The in-meeting screen as its modules' views see it: the activity it runs in, its root view and
 * the services of its modules.
 */
public interface MeetingViewHost {
    Activity getActivity();

    ViewGroup getRootView();

    /**
     * A service of the screen's modules, by its type; null for one the screen has not.
     */
    <T> T getService(Class<T> type);
}
