package viewhost;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The in-meeting screen as its modules' views see it: the activity it runs in and its root view.
 */
public interface MeetingViewHost {
    Activity getActivity();

    ViewGroup getRootView();
}
