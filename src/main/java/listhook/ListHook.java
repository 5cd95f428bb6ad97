package listhook;

import java.util.List;

/** Logs a call on a list, with the site that made it. */
public final class ListHook {
    private ListHook() {
    }

    public static void onCall(List<?> list, String site) {
        android.util.Log.v("ListHook", (site == null ? "add" : site) + " size " + (list == null ? 0 : list.size()));
    }
}
