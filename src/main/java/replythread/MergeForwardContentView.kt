package replythread

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The content of a merge-forward message in a thread reply: its title and the forwarded
 * messages' digests, one a line.
 */
class MergeForwardContentView private constructor(parent: ViewGroup) : LinearLayout(parent.context) {
    val titleView = TextView(context)
    val digestView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(digestView)
    }

    fun bind(title: CharSequence, digests: List<CharSequence>) {
        titleView.text = title
        digestView.text = digests.joinToString("\n")
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup) = MergeForwardContentView(parent)
    }
}
