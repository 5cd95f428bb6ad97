package topbarwidget

import android.view.View
import android.widget.ImageView

/**
 * Shows the network signal icon in the top bar.
 */
class NetworkSignalHelper(private val signal: ImageView?) {
    fun show() {
        signal?.visibility = View.VISIBLE
    }

    fun hide() {
        signal?.visibility = View.GONE
    }

    fun signalView(): ImageView? = signal
}
