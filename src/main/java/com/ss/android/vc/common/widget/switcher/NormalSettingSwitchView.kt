/*
 * Inflates its layout into itself in init, then looks up the title, switch and divider by id; each
 * setter or getter forwards to one of them. The ids must be in vc_setting_switch, since the
 * non-null fields are set from findViewById.
 */
package com.ss.android.vc.common.widget.switcher

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.app.R

/**
 * A row of the meeting's settings: a title, a switch and a divider below them.
 */
class NormalSettingSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title: TextView
    private val switch: CompoundButton
    private val divider: View

    init {
        // Set before inflating, so the layout's children stack vertically.
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.vc_setting_switch, this, true)
        title = findViewById(R.id.vc_setting_switch_title)
        switch = findViewById(R.id.vc_setting_switch)
        divider = findViewById(R.id.vc_setting_switch_divider)
    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun setDividerVisible(visible: Boolean) {
        divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isSwitchChecked(): Boolean = switch.isChecked

    fun setSwitchChecked(checked: Boolean) {
        switch.isChecked = checked
    }

    /**
     * Passes the listener straight to the switch; null removes it, and setSwitchChecked also fires
     * it when the state changes.
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        switch.setOnCheckedChangeListener(listener)
    }
}
