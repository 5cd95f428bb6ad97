package buslog;

/**
 * The global bus's log.
 */
public final class BusLogger {
    private BusLogger() {
    }

    public static void log(String msg) {
        android.util.Log.i("GlobalBus", msg);
    }
}
