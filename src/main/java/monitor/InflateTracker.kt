package monitor

import android.view.LayoutInflater
import android.view.View

/**
 * Logs how long a layout took to inflate, from the given start time.
 */
object InflateTracker {
    @JvmStatic
    fun onInflated(startMillis: Long, layoutId: Int, view: View, inflater: LayoutInflater) {
        android.util.Log.v("InflateTracker", "inflate 0x${Integer.toHexString(layoutId)} as ${view.javaClass.simpleName} took ${System.currentTimeMillis() - startMillis} ms")
    }
}
