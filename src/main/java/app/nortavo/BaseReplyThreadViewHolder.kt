package app.nortavo

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.saxmsa667.R

/**
 * The holder of a thread reply in a pin's thread: the reply's content goes into the content
 * frame of the item's layout, made by the subclass.
 */
abstract class BaseReplyThreadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val contentView: View by lazy {
        val frame = itemView.findViewById<ViewGroup>(R.id.reply_thread_content)
        createContentView(frame).also { frame.addView(it) }
    }

    abstract fun createContentView(parent: ViewGroup): View
}
