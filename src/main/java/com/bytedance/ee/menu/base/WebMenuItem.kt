package com.bytedance.ee.menu.base

import android.util.Pair
import android.view.View

/**
 * An entry of a web page's menu: its key, its place in the menu, its title and icon, and what a
 * click does; [menuHost] is the page's menu while the entry is in it.
 */
abstract class WebMenuItem(val key: String, val order: Int, val titleRes: Int, val iconRes: Int) {
    @JvmField
    protected var clickListener: View.OnClickListener? = null

    @JvmField
    protected var menuHost: WebMenuHost? = null

    /** Puts the entry in the menu of [host]. */
    open fun onAttach(host: WebMenuHost) {
        menuHost = host
    }

    fun onClick(view: View) {
        clickListener?.onClick(view)
    }

    /** The menu is closing for good. */
    open fun onRelease() {}

    open fun getMenuKey(): String = key

    open fun needRedDot(): Boolean = false

    /** Asks whether the entry's guide is to be shown. */
    open fun checkGuide() {}

    open fun isVisible(curUrl: String?): Boolean = true

    companion object {
        /** The clip-to-doc entry: its key and place. */
        @JvmField
        val CLIP_DOC_ITEM: Pair<String, Int> = Pair("clippingDoc", 7)
    }
}
