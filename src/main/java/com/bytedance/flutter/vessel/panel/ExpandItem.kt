/*
 * Builds a collapsible row for an info panel, made of a title, a toggle label and a body that
 * holds the content strings one per line. The view is inflated through inflateTracked, so each
 * inflation is timed and handed to the tracker. The toggle's click listener flips the isExpand
 * flag on this item. A long press on the body copies its text through setPrimaryClipChecked, so
 * the API interceptor can veto the clipboard write.
 */
package com.bytedance.flutter.vessel.panel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import apihook.ApiCallInfo
import apihook.ApiInterceptor
import com.ss.android.lark.saxmsa667.R
import layoutinflate.InflateTracker

open class ExpandItem(@JvmField var titleText: String, @JvmField var content: List<String>) : EntryItem {
    /**
     * Starts collapsed. Each tap on the switcher flips it, and both the label text and the body
     * visibility are derived from the new value, so they stay in step.
     */
    private var isExpand = false

    override fun makeItemView(context: Context): View {
        val view = inflateTracked(
            LayoutInflater.from(context),
            R.layout.flutter_info_panel_expand_item,
            null
        )
        // The !! makes a missing view id fail at once with a NullPointerException instead of
        // yielding a half-built row.
        val title = view.findViewById<TextView>(R.id.txt_test_text)!!
        title.text = titleText
        val switcher = view.findViewById<TextView>(R.id.test_switcher)!!
        val content = view.findViewById<TextView>(R.id.txt_content)!!
        content.text = getContentText()
        content.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                // The copied text is read back from the pressed TextView, so it is exactly the
                // string that getContentText produced.
                setClipboardText(v.context, "", (v as TextView).text)
                Toast.makeText(v.context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()

                return false
            }
        })
        switcher.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener writes the item's own property rather than a local, so the state
                // belongs to this ExpandItem.
                this@ExpandItem.isExpand = !this@ExpandItem.isExpand
                switcher.text = if (isExpand) "收起" else "展开"
                content.visibility = if (isExpand) View.VISIBLE else View.GONE
            }
        })
        return view
    }

    /**
     * Puts a newline before every entry except the first. For example, ["a", "b", "c"] becomes
     * "a\nb\nc", and an empty list adds nothing to the builder.
     */
    private fun getContentText(): String {
        val sb = StringBuilder()
        var index = 0;
        for (i in content) {
            if (index != 0) {
                sb.append("\n")
            }
            index++
            sb.append(i)
        }

        return sb.toString()
    }

    private fun setClipboardText(context: Context, label: CharSequence, text: CharSequence) {
        // The safe cast gives null when the service is not a ClipboardManager, and in that case
        // the let block is skipped and nothing is copied.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard?.let { setPrimaryClipChecked(it, clip) }
    }

    companion object {
        // Inflates the layout and hands the start time and result to the inflate tracker.
        @JvmStatic
        fun inflateTracked(inflater: LayoutInflater, resource: Int, root: ViewGroup?): View {
            // The start time is taken before inflate so the tracker can measure the inflation. The
            // root is passed through unchanged, so a null root returns the view detached.
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(resource, root)
            InflateTracker.track(startTime, resource, view, inflater)
            return view
        }

        // The clipboard write is skipped when the API interceptor blocks it.
        private fun setPrimaryClipChecked(manager: ClipboardManager, data: ClipData) {
            // The interceptor is given the target class, method name, receiver and argument array.
            // setPrimaryClip runs only when it reports that the call is not intercepted.
            if (ApiInterceptor()
                    .intercept(
                        101807, "android/content/ClipboardManager", "setPrimaryClip", manager, arrayOf<Any>(data), "void",
                        ApiCallInfo(false, "(Landroid/content/ClipData;)V", "4927456327677144620")
                    )
                    .isIntercepted()
            ) {
                return
            }
            manager.setPrimaryClip(data)
        }
    }
}
