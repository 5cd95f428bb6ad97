package panel

import android.content.Context
import android.view.View

/**
 * One card of the floating panel: its view, made when the panel shows it, and what a tap does. A
 * positive [timeoutMillis] takes the card away after that long.
 */
abstract class Card(val id: String, val type: Int, val timeoutMillis: Long = 0L) {
    abstract fun createView(context: Context): View

    open fun onClick() {}
}
