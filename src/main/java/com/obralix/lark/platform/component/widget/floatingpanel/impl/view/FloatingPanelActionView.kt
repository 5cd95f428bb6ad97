/*
 * Builds a row of two text buttons, aligned to the end, and forwards their taps to one
 * OnActionButtonClickedListener: the first button calls onPrimaryClicked, the second
 * onCollapseClicked. A tap while no listener is set does nothing.
 */
package com.obralix.lark.platform.component.widget.floatingpanel.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.floatingpanel.R

/** The buttons over or under the expanded cards: the primary action, and collapse. */
class FloatingPanelActionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnActionButtonClickedListener {
        fun onPrimaryClicked()

        fun onCollapseClicked()
    }

    private var listener: OnActionButtonClickedListener? = null

    init {
        gravity = Gravity.END
        // The lambdas read the listener at tap time, so a listener set after construction still
        // gets the taps, and the order of these calls is the order of the buttons.
        addButton(R.string.floating_panel_clear_all) { listener?.onPrimaryClicked() }
        addButton(R.string.floating_panel_collapse) { listener?.onCollapseClicked() }
    }

    private fun addButton(text: Int, onClick: () -> Unit) {
        addView(TextView(context).apply {
            setText(text)
            setTextColor(context.getColor(R.color.floating_panel_action_text))
            setBackgroundResource(R.drawable.floating_panel_action_bg)
            // The vertical padding is 8 dp in pixels and the horizontal padding twice that, so at
            // density 2 each button has 16 px above and below and 32 px at the sides.
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding * 2, padding, padding * 2, padding)
            setOnClickListener { onClick() }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = 16 })
    }

    fun setOnActionButtonClickedListener(listener: OnActionButtonClickedListener) {
        this.listener = listener
    }
}
