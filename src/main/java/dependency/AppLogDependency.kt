package dependency

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Touch and scroll helpers for the workplace's list: stop a scroll, end the touch that an item
 * holds, and let a view take touches or not.
 */
object AppLogDependency {
    /** Takes every touch of a list while the list's touches are off. */
    private val blocker = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = true
    }

    @JvmStatic
    fun stopScroll(recyclerView: RecyclerView) = recyclerView.stopScroll()

    /** Cancels the gesture that the holder's view is in, so that it neither clicks nor long-presses. */
    @JvmStatic
    fun clearTouchTarget(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder) {
        val now = SystemClock.uptimeMillis()
        val cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        holder.itemView.dispatchTouchEvent(cancel)
        cancel.recycle()
    }

    @JvmStatic
    fun setTouchEnabled(view: View, enabled: Boolean) {
        if (view is RecyclerView) {
            view.removeOnItemTouchListener(blocker)
            if (!enabled) view.addOnItemTouchListener(blocker)
        } else {
            view.isEnabled = enabled
        }
    }
}
