package topbarwidget

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R

/**
 * Shows the meeting's time limit in the top bar, its longest duration in minutes.
 */
class TimeLimitHelper(private val label: TextView?) {
    fun show(maxDurationMinutes: Long) {
        val label = label ?: return
        label.text = label.context.getString(R.string.vc_top_bar_time_limit, maxDurationMinutes)
        label.visibility = View.VISIBLE
    }

    fun hide() {
        label?.visibility = View.GONE
    }
}
