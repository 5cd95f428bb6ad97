package lh4

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Shows a binding link over a page: the provider's logo, what the link is for, and a button with the
 * link that runs the given action. A link shown again under the same tag replaces the old one.
 */
class BindLinkHelper(private val context: Context, private val rootLayout: View) {
    fun show(tag: String, textRes: Int, slogonRes: Int, link: String, listener: View.OnClickListener, enableGuide: Boolean) {
        val root = rootLayout as? ViewGroup ?: return
        root.findViewWithTag<View>(tag)?.let { root.removeView(it) }
        val panel = LinearLayout(context).apply {
            this.tag = tag
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            isClickable = true
            setBackgroundColor(0xF0FFFFFF.toInt())
            addView(ImageView(context).apply { setImageResource(slogonRes) })
            addView(TextView(context).apply { setText(textRes) })
            addView(Button(context).apply {
                text = link
                isAllCaps = false
                setOnClickListener(listener)
            })
        }
        root.addView(panel, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        if (enableGuide) panel.requestFocus()
    }
}
