/*
 * Serves at most two pages, rebuilt on every call from two nullable views with nulls skipped: the
 * view given to setEmbedView comes first, the one given to updateEmbedView second. Each page's
 * view is also its pager key.
 */
package com.ss.android.vc.module.inmeeting.embedgrid.widget

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * The pages of an embed pager: the shared content, then the embedded grid while there is one.
 */
class EmbedPagerAdapter : PagerAdapter() {
    private var contentView: View? = null
    private var embedView: View? = null

    fun setEmbedView(view: View?) {
        contentView = view
    }

    fun updateEmbedView(view: View?) {
        embedView = view
    }

    private fun pages(): List<View> = listOfNotNull(contentView, embedView)

    override fun getCount(): Int = pages().size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages()[position]
        (page.parent as? ViewGroup)?.removeView(page)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * A view no longer in the list gets POSITION_NONE, so the pager drops it when the data set
     * changes.
     */
    override fun getItemPosition(obj: Any): Int = pages().indexOf(obj).takeIf { it >= 0 } ?: POSITION_NONE
}
