/*
 * Builds the floating window's content: a vertical LinearLayout whose first child is a centred
 * text bubble, at least 48dp tall, with its text colour and background taken from resources.
 */
package com.ss.android.lark.multitask.floating

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper

/** Makes the floating window's content: the task-count bubble, then room for the floating views. */
internal object AppFloatLayoutProvider : (Context) -> View {
    override fun invoke(context: Context): View = LinearLayout(context).apply {
        // Vertical, so any view added after the bubble stacks beneath it.
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply {
            gravity = Gravity.CENTER
            minHeight = UIHelper.dp2px(48f)
            setTextColor(context.getColor(R.color.multitask_float_text))
            setBackgroundResource(R.drawable.multitask_float_bubble)
        })
    }
}
