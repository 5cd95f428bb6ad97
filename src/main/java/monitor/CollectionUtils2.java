package monitor;

import android.util.Log;

import java.util.Map;

/**
 * Warns when a map that grows at this call site has become large (a likely leak).
 */
public class CollectionUtils2 {
    static final int LIMIT = 1000;

    public static void checkSize(Object owner, Map<?, ?> map) {
        if (map.size() >= LIMIT) {
            Log.w("CollectionUtils2", "map of " + map.size() + " entries at " + new Throwable().getStackTrace()[1]);
        }
    }
}
