package multilevel.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.log.Log

/**
 * Base of the level-list rows that end their message with a clickable action.
 */
abstract class MultiLevelBaseViewHolder(itemView: View, protected val actionListener: BaseActionListener?) : RecyclerView.ViewHolder(itemView) {

    interface BaseActionListener {
        fun onTailActionClick(tailAction: String)
    }

    abstract fun getHolderName(): String

    /**
     * Appends [tailAction] to the text as a link that reports to [listener]; with no action the
     * text stays as it is.
     */
    protected fun setupTailClickText(textView: TextView, tailAction: String?, listener: BaseActionListener?) {
        if (tailAction.isNullOrEmpty()) {
            textView.movementMethod = null
            return
        }
        val text = SpannableStringBuilder(textView.text).append(' ')
        val start = text.length
        text.append(tailAction).setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.i(getHolderName(), "tail action $tailAction")
                listener?.onTailActionClick(tailAction)
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
