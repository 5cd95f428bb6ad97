/*
 * Inflates layouts through LayoutInflater and reports each inflation, with its start time, to
 * InflateTracker.
 */
package view.inflate

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import tracing.InflateTracker

fun ViewGroup.inflateView(@LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflateTraced(layoutRes, this, attachToRoot)

@SuppressLint("InflateParams")
fun LayoutInflater.inflateTraced(@LayoutRes layoutId: Int, parent: ViewGroup?, attachToRoot: Boolean): View {
    // Taken before inflate so the tracker gets the moment inflation began, along with the
    // resulting view and the inflater.
    val time = System.currentTimeMillis()
    return inflate(layoutId, parent, attachToRoot).apply {
        InflateTracker.trace(time, layoutId, this, this@inflateTraced)
    }
}
