/*
 * Builds the reply-thread row for merge-forwarded messages. The base holder gets its content from
 * MergeForwardContentView, and Factory inflates the row layout unattached, times the inflation and
 * wraps the view in a holder.
 */
package app.nortavo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.saxmsa667.R
import inflatetrace.InflateTracker
import replythread.MergeForwardContentView

class MergeForwardViewHolder(itemView: View) :
    BaseReplyThreadViewHolder(itemView) {
    override fun createContentView(parent: ViewGroup): MergeForwardContentView {
        return MergeForwardContentView.create(parent)
    }

    object Factory {
        fun create(inflater: LayoutInflater, container: ViewGroup?): MergeForwardViewHolder {
            val view = inflate(
                inflater,
                R.layout.chatpin_item_reply_thread_merge_forward,
                container,
                false
            )
            return MergeForwardViewHolder(view)
        }

        // Inflates the layout and reports how long it took
        @JvmStatic
        fun inflate(inflater: LayoutInflater, layoutId: Int, group: ViewGroup?, attachToRoot: Boolean): View {
            // Read before inflating, so the tracker gets the start of this inflation along with
            // the layout id and the resulting view.
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(layoutId, group, attachToRoot)
            InflateTracker.onInflated(startTime, layoutId, view, inflater)
            return view
        }
    }
}
