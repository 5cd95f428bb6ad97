/*
 * setTabs rebuilds the row from scratch, and each tab's click reports the index it had in that
 * build. The selection lives only in the children's selected flags, which selectTab sets and
 * getSelectedTabPosition reads back.
 */
package com.larksuite.component.universe_design.tab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ss.android.lark.saxmsa667.R

/**
 * A row of tabs, one text each, sharing the width; one of them is selected. A click on a tab tells
 * the listener.
 */
class UDTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var onTabClickListener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setTabs(titles: List<CharSequence?>) {
        // Rebuilding also clears the old selection, since the new tabs start unselected.
        removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setTextColor(ContextCompat.getColorStateList(context, R.color.ud_tab_text))
            tab.setOnClickListener { onTabClickListener?.invoke(index) }
            addView(tab, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    fun selectTab(position: Int) {
        // A position outside 0 until childCount leaves every tab unselected.
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
    }

    /**
     * Gives -1 when no tab is selected, for example right after setTabs.
     */
    fun getSelectedTabPosition(): Int = (0 until childCount).firstOrNull { getChildAt(it).isSelected } ?: -1
}
