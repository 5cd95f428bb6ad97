package wl4

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a list's rows: [left] on the left of each row, [space] above each row but the first and,
 * when asked, above the first and below the last.
 */
class SpaceItemDecoration(private val left: Int, private val space: Int, private val includeFirst: Boolean, private val includeLast: Boolean) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = left
        outRect.top = if (position > 0 || includeFirst) space else 0
        if (includeLast && position == state.itemCount - 1) outRect.bottom = space
    }
}
