/*
 * Writes one debug log line per inflation: the resource id in hex without a "0x" prefix, the
 * view's simple class name, and the elapsed time.
 */
package layoutinflate;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Logs how long a layout took to inflate.
 */
public class InflateTracker {
    public static void track(long startTime, int resource, View view, LayoutInflater inflater) {
        // For example, a start of 1000 and a current time of 1250 log "250ms".
        Log.d("InflateTracker", Integer.toHexString(resource) + " " + view.getClass().getSimpleName() + " "
                + (System.currentTimeMillis() - startTime) + "ms");
    }
}
