package exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Tells when a view is first seen on the screen. A view whose data was already seen ([exposed] not
 * null) is not watched again; otherwise its callback hears each time it comes into sight.
 */
object ExposureHelper {
    interface ExposureCallback {
        fun onExposed(count: Int)
    }

    private val watchers = WeakHashMap<View, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>>()

    fun observe(view: View, exposed: Any?, callback: ExposureCallback) {
        stopObserve(view, exposed)
        if (exposed != null) return
        var count = 0
        var inSight = false
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val seen = view.isShown && view.getGlobalVisibleRect(Rect())
            if (seen && !inSight) callback.onExposed(++count)
            inSight = seen
        }
        watchers[view] = WeakReference(listener)
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun stopObserve(view: View, item: Any?) {
        watchers.remove(view)?.get()?.let { view.viewTreeObserver.removeOnGlobalLayoutListener(it) }
    }
}
