package topbarwidget

import android.view.View
import android.widget.TextView

/**
 * Shows the sharing time label in the top bar: shown while it has a text.
 */
class TimeLabelHelper(private val label: TextView?) {
    fun setText(text: String?) {
        label?.text = text
        label?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun reset() {
        label?.text = null
    }

    fun hide() {
        label?.visibility = View.GONE
    }
}
