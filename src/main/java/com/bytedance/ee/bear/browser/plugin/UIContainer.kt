package com.bytedance.ee.bear.browser.plugin

import android.view.View
import androidx.fragment.app.FragmentManager

/**
 * The views of a docs page that its plugins reach: the page's root, its content (the web page and
 * the sub pages over it) and the fragment manager of the page's sub pages.
 */
class UIContainer(private val root: View, private val content: View, private val fragmentManager: FragmentManager) {
    class LayoutHolder(private val content: View) {
        fun contentView(): View = content
    }

    fun <T : View> findViewById(id: Int): T? = root.findViewById(id)

    fun hostFragmentManager(): FragmentManager? = fragmentManager

    fun layoutHolder(): LayoutHolder = LayoutHolder(content)
}
