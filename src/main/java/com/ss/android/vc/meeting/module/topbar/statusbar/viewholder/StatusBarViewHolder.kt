package com.ss.android.vc.meeting.module.topbar.statusbar.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * A view holder of the status bar: the view that its panels anchor at, and its meeting AI item.
 */
class StatusBarViewHolder(private val root: ViewGroup) {
    private val myAIItem = MyAIItem(root)

    fun getAnchorView(): View = root

    fun getMyAIItem(): MyAIItem = myAIItem

    /** The meeting AI's item, made the first time it is needed. */
    class MyAIItem(private val parent: ViewGroup) {
        private var view: View? = null

        fun getView(): View? = view

        fun inflateView() {
            if (view == null) view = TextView(parent.context).also { parent.addView(it) }
        }
    }
}
