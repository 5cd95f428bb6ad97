package com.ss.android.vc.module.inmeeting.embedgrid.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import meeting.events.MeetingSession

/**
 * The page indicator of the grid embedded beside a shared content ("page/pages"), in its container
 * on the in-meeting screen: shown while a grid is embedded; taps on it are on or off.
 */
class EmbedIndicator(container: View, private val meeting: MeetingSession) {
    private val textView = TextView(container.context)
    private var parent: ViewGroup? = container as? ViewGroup
    private var pageCount = 0
    private var currentPage = 0
    private var landscape = false

    init {
        textView.visibility = View.GONE
        parent?.addView(textView)
    }

    fun setShown(shown: Boolean) {
        textView.visibility = if (shown) View.VISIBLE else View.GONE
    }

    fun isShown(): Boolean = textView.visibility == View.VISIBLE

    fun setTouchEnabled(enabled: Boolean) {
        textView.isEnabled = enabled
    }

    fun setPageCount(count: Int) {
        pageCount = count
        render()
    }

    fun setCurrentPage(page: Int) {
        currentPage = page
        render()
    }

    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
    }

    fun onLayoutImmersed(immersedComposer: ImmersedComposer) {}

    private fun render() {
        textView.text = "$currentPage/$pageCount"
    }

    fun destroy() {
        parent?.removeView(textView)
        parent = null
    }
}
