package floatwindow

import android.view.View

/** Hears the floating window's content view made. */
fun interface ViewReadyListener {
    fun onViewReady(view: View)
}
