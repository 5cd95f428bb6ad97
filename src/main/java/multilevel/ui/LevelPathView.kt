package multilevel.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows where a level lies: the names of the levels above it, outermost first.
 */
class LevelPathView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setPath(path: List<String>) {
        text = path.joinToString(" > ")
    }
}
