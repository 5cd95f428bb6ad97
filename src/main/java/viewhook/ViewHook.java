package viewhook;

/** Logs a call on a view, with the site that made it. */
public final class ViewHook {
    private ViewHook() {
    }

    public static void onCall(String method, String site) {
        android.util.Log.v("ViewHook", method + (site == null ? "" : " at " + site));
    }
}
